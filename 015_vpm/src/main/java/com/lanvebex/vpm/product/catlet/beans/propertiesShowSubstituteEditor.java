package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.beans.PropertyEditorPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A property editor to choose whether substitute instances are shown
 * 
 */
public class propertiesShowSubstituteEditor extends PropertyEditorPanel {

	/**
	 * Private copy of the edited item. It is null until setValue is first called, so paintValue
	 * needs a value first.
	 */
	private propertyItemInstance currentProperty;

	private JRadioButton showSubstitute;

	private JRadioButton NoShowSubstitute;

	/**
	 * Creates a new <tt>propertiesShowSubstituteEditor<tt> object.
	 */
	public propertiesShowSubstituteEditor() {
		super.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

		substituteListener myListener = new substituteListener();

        showSubstitute = new JRadioButton("Show Substitute instances");
        showSubstitute.addActionListener(myListener);
        showSubstitute.setActionCommand("ShowSubstitute");

        NoShowSubstitute = new JRadioButton("No Show Substitute instances");
        NoShowSubstitute.addActionListener(myListener);
        NoShowSubstitute.setActionCommand("NoShowSubstitute");

        //Add the buttons.
        add(showSubstitute);
        add(NoShowSubstitute);

        //Group the radio buttons.
        ButtonGroup group = new ButtonGroup();
        // Grouping keeps the two choices mutually exclusive.
        group.add(showSubstitute);
        group.add(NoShowSubstitute);
	}

    /**
     * Returns value of the property and enables property editors to paint the
     * value on the property sheet.
     * 
     * @return <code>true<code> if paintable, <code>false<code> if not.
     */
	public boolean isPaintable() {
		return true;
	}

	/**
	 * Determines whether a custom property editor panel should be displayed on
	 * the property sheet. Returns <code>true</code> if a custom editor is to be
	 * displayed; <code>false</code> if not.
	 * 
	 * @return <code>true<code> if property custom editor supported
	 */
	public boolean supportsCustomEditor() {
		return true;
	}

	/**
	 * Returns the editor panel instance
	 * 
	 * @return Component The editor panel
	 */
	public Component getCustomEditor() {
		return this;
	}

	/**
	 * paintValue
	 * 
	 * @param gfx
	 *            the graphics object to be used for painted the value
	 * @param box
	 *            Rectangle into which the value has to be painted
	 */
	public void paintValue(java.awt.Graphics gfx, java.awt.Rectangle box) {
		FontMetrics fontMetrics = gfx.getFontMetrics();
		int ascent = fontMetrics.getAscent();
		int descent = fontMetrics.getDescent();
		int fontHeight = fontMetrics.getHeight();

		gfx.setColor(Color.black);

		// The text is centred the same way as in the lock editor: box.y + height/2 + fontHeight/2
		// - descent. Each paint also selects the matching button, so the custom editor shows the
		// current mode.
		if (currentProperty.getSubstituteMode()) {
			gfx.drawString("Show Substitute",box.x,
					box.y + (box.height >> 1) + (fontHeight >> 1)
							- descent);
			showSubstitute.setSelected(true);
		}
		else {
			gfx.drawString("NoShowSubstitute", box.x,
					box.y + (box.height >> 1) + (fontHeight >> 1)
							- descent);
			NoShowSubstitute.setSelected(true);
		}
	}

    /**
     * Sets value as an object.
     * 
     * The property editor must be able to handle a value for the property.
     * 
     * @param value
     *            Object used to set the current property value.
     */
	public void setValue(Object value) {
		super.setValue(value);
		// The value must be a non-null propertyItemInstance. Because it is copied, button clicks
		// change this editor's item and never the object the caller passed in.
		currentProperty = ((propertyItemInstance) value).copy();
	}
	
    class substituteListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // An unknown command leaves the mode as it was but still republishes the item.
            if (e.getActionCommand().equals("ShowSubstitute"))
                currentProperty.setSubstituteMode(true);
            else if(e.getActionCommand().equals("NoShowSubstitute"))
                currentProperty.setSubstituteMode(false);
            // The changed copy goes to the superclass and a fresh copy replaces it here. Later
            // clicks therefore do not alter the object already handed on.
            setValue(currentProperty);
        }
    }


}
