package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Each attribute takes one row: the label in column 0, an optional mandatory icon in column 1, and
 * the input in column 2.
 */
public class PanelAttribut extends JPanel
{
	/**
	 * The next free row. reinit resets it to 0.
	 */
	int yAxis = 0;
	GridBagLayout gbl;
	GridBagConstraints gbc;

	public boolean areThereComponent = false;

	private Image mandatoryImg = null;

	private AttributInterface myPreviousObject = null;    

	public PanelAttribut()
	{
		gbl = new GridBagLayout();
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(2,2,2,2);
		setLayout(gbl);
	}


	// Margin all around the panel
	public Insets getInsets()
	{
		// These fixed margins replace any insets a border would supply.
		return new Insets(10, 5, 10, 5);
	}

	/**
	 * Ajoute un nouvel attribut à la liste d'attributs
	 */
	public void addLine(AttributInterface obj)
	{
		addLine(obj, false);
	}

	/**
	 * Ajoute un nouvel attribut à la liste d'attributs
	 */
	public void addLine(AttributInterface obj, boolean displaySignicantField)
	{
		GridBagConstraints gbcTemp;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0; 
		gbc.gridy = yAxis;

		if (areThereComponent)
		{
			// Comme il y a plusieur ligne , certaines ayant un scroll , affecte la
			// ligne precedente (contenant une PaneSample) la contrainte weighty à 0
			// ainsi elle n'aura pas la plus grande partie de l'espace vertical et le
			// scroll de l'élément precedent (List, Textarea, table) sera correctement
			// affiche.
			gbcTemp = gbl.getConstraints(myPreviousObject.getInputRep());

			gbcTemp.weighty = 0.0;
			gbl.setConstraints(myPreviousObject.getInputRep(), gbcTemp);
		}

		gbc.anchor = GridBagConstraints.NORTHWEST;  // Align on vertical and horizontal top
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		// gbc is shared and changed after each call. GridBagLayout.setConstraints stores a copy,
		// so components already placed keep their constraints.
		gbl.setConstraints(obj.getLabel(), gbc);
		if(displaySignicantField)
		{
			JLabel fieldSample = obj.getLabel();
			if (mandatoryImg == null) {
				// The image is loaded once on first use and shared by every icon.
				mandatoryImg = ImageLoader.loadImagefromClassRoot("Resources/priority.gif");
			}
			add(fieldSample);

			// When describe().visible is false, column 1 of this row stays empty.
			if (obj.getDescribe().visible) {

				ImageIcon labelIcon;
				labelIcon = new ImageIcon(mandatoryImg);
				JLabel labelIconObject= new JLabel(labelIcon);

				gbc.gridx = 1;
				gbl.setConstraints(labelIconObject, gbc);
				add(labelIconObject);
			}            
		} 
		else 
		{
			add(obj.getLabel());
		}            
		gbc.gridx = 2; 
		gbc.gridy = yAxis;
		gbc.anchor = GridBagConstraints.NORTHWEST;  // Align on vertical and horizontal top
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		// The newest input takes the spare vertical space. The next addLine sets this row's
		// weighty back to 0, so only the last row grows.
		gbc.weighty = 1.0;
		gbl.setConstraints(obj.getInputRep(), gbc);
		JComponent altElement = obj.getInputRep();
		gbl.setConstraints(altElement, gbc);        
		add(altElement);

		yAxis++;
		myPreviousObject = obj;    // Keep the last added attribute
		areThereComponent = true;
	}

	public void reinit()
	{
		removeAll();
		revalidate();
		repaint();
		// New layout and constraints objects are created, so nothing from earlier rows carries
		// over.
		gbl = null;
		gbc = null;
		gbl = new GridBagLayout();
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(2,2,2,2);
		setLayout(gbl);
		yAxis = 0;
		areThereComponent = false;
		myPreviousObject = null;
	}

}
