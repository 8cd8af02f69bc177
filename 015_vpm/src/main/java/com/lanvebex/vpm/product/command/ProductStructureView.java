/*
 * Swing panel form with three labeled inputs, an ID field, a name field and a multi-line
 * description, laid out in two GridBag columns. The panel itself is the view's GUI component.
 * Property change events are ignored, and clearFields empties all three inputs.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/* The view is built of text fields which allow users to enter/edit information
regarding product structure.*/
@SuppressWarnings("serial")
class ProductStructureView extends JPanel implements ViewInterface {
    JTextField idField;

    JTextField nameField;

    JTextArea descriptionArea;

    ProductStructureView() {
	super();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	// One constraints object is reused for every component; GridBagLayout.setConstraints stores a
	// copy, so each later change to c affects only the components added after it.
	c.insets = new Insets(4, 4, 4, 4);

	setLayout(gridbag);

	// Labels go in column 0 anchored west and inputs in column 1 anchored east, one row per field
	// (rows 0, 1 and 2).
	c.gridx = 0;
	c.gridy = 0;
	c.anchor = GridBagConstraints.WEST;
	JLabel idLabel = new JLabel("ID :");
	gridbag.setConstraints(idLabel, c);
	add(idLabel);

	idField = new JTextField(20);
	c.gridx = 1;
	c.gridy = 0;
	c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(idField, c);
	add(idField);

	c.gridx = 0;
	c.gridy = 1;
	c.anchor = GridBagConstraints.WEST;
	JLabel nameLabel = new JLabel("Name :");
	gridbag.setConstraints(nameLabel, c);
	add(nameLabel);

	nameField = new JTextField(40);
	c.gridx = 1;
	c.gridy = 1;
	c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(nameField, c);
	add(nameField);

	c.gridx = 0;
	c.gridy = 2;
	c.anchor = GridBagConstraints.WEST;
	JLabel descriptionLabel = new JLabel("Description :");
	gridbag.setConstraints(descriptionLabel, c);
	add(descriptionLabel);

	// The description area is 6 rows by 40 columns, matching the 40-column name field above it.
	descriptionArea = new JTextArea(6, 40);
	c.gridx = 1;
	c.gridy = 2;
	c.anchor = GridBagConstraints.EAST;
	gridbag.setConstraints(descriptionArea, c);
	add(descriptionArea);

	validate();
    }

    public Component getGUI() {
	return this;
    }

    /**
     * Property change events are received but have no effect on the displayed fields.
     */
    public void propertyChange(PropertyChangeEvent e) {
    }

    /**
     * Sets all three inputs to empty text, leaving the labels and layout as they are.
     */
    public void clearFields() {
	idField.setText("");
	nameField.setText("");
	descriptionArea.setText("");
    }
}
