package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;

/**
 * This panel lets a user choose how ECOs are used to filter by: released,
 * in work, a specific ECO, or none.
 */
public class FilterViewECOSubPanel extends CATJPanel
{
	private CATJPanel specifyECOSubPanel;
	private CATJPanel ecoSelectionPanel;
	private CATJRadioButton releasedSelection;
	private CATJRadioButton inworkSelection;
	private CATJRadioButton specifyECOSelection;
	private CATJRadioButton specifyNONESelection;
	private CATButtonGroup ecoSelector;

	protected final String ECO_ENTITY_NAME = "ENOVIA_ECO";
	private SingleEntityResultDisplay specECOField = null;
	private final String ECO_IN_WORK = CfgNLS.getNLS("ECO_IN_WORK");
	private final String ECO_RELEASED = CfgNLS.getNLS("ECO_RELEASED");
	private final String ECO_SPECIFY = CfgNLS.getNLS("ECO_SPECIFY");
	private final String ECO_NAME = CfgNLS.getNLS("ECO_Name");
	private final String ECO_NONE = CfgNLS.getNLS("NO_Changes_By_ECO");

	public FilterViewECOSubPanel(byte[] session, String modelServer)
	{
		super();

		GridBagLayout gridbag = new GridBagLayout();
		this.setLayout(gridbag);

		GridBagConstraints c = new GridBagConstraints();


		int rowCount = 0;

		// this is the panel for the radio buttons.
		GridBagLayout ecoGridLayout = new GridBagLayout();
		ecoSelectionPanel = new CATJPanel(ecoGridLayout);
		GridBagConstraints ecoConstraints = new GridBagConstraints();

		ecoSelector = new CATButtonGroup();
		releasedSelection = new CATJRadioButton(ECO_RELEASED, false);
		inworkSelection = new CATJRadioButton(ECO_IN_WORK, false);
		specifyECOSelection = new CATJRadioButton(ECO_SPECIFY, false);
		// Only the none button starts selected, so a new panel reports NONE_SELECTED.
		specifyNONESelection = new CATJRadioButton(ECO_NONE, true);

		ecoSelector.add(releasedSelection);
		ecoConstraints.gridx = 0;
		ecoConstraints.gridy = 0;
		ecoConstraints.gridwidth = 1;
		ecoConstraints.gridheight = 1;
		// One constraints object serves all four buttons. GridBagLayout stores a copy on
		// setConstraints, so only gridy changes between them, giving rows 0 to 3 in column 0.
		ecoConstraints.weightx = 0.5;
		ecoConstraints.weighty = 0.5;
		ecoConstraints.anchor = GridBagConstraints.WEST;
		ecoConstraints.fill = GridBagConstraints.HORIZONTAL;
		ecoGridLayout.setConstraints(releasedSelection, ecoConstraints);
		ecoSelectionPanel.add(releasedSelection);
		
		ecoConstraints.gridy = 1;
		ecoGridLayout.setConstraints(inworkSelection, ecoConstraints);
		ecoSelector.add(inworkSelection);
		ecoSelectionPanel.add(inworkSelection);

		ecoConstraints.gridy = 2;
		ecoSelector.add(specifyECOSelection);
		ecoGridLayout.setConstraints(specifyECOSelection, ecoConstraints);
		ecoSelectionPanel.add(specifyECOSelection);
		
		ecoConstraints.gridy = 3;
		ecoSelector.add(specifyNONESelection);
		ecoGridLayout.setConstraints(specifyNONESelection, ecoConstraints);
		ecoSelectionPanel.add(specifyNONESelection);
		
		// This panel has two rows: the radio buttons at row 0 and the ECO name panel at row 1.
		c.gridx = 0;
		c.gridy = rowCount++;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(ecoSelectionPanel, c);
		this.add(ecoSelectionPanel);

		specifyECOSubPanel = createSpecifyECOSubPanel(session, modelServer);
		c.gridy = rowCount++;
		gridbag.setConstraints(specifyECOSubPanel, c);
		this.add(specifyECOSubPanel);
		

		// because this is not the selected default, make it disabled
		specifyECOSubPanel.setEnabled(false);
		specifyECOSubPanel.setVisible(false);		

		// now we need to set up the listeners that keep the sub-panel
		// disabled until it is selected.
		setSubPanelState();

		ActionListener setSubPanelListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				setSubPanelState();
			}
		};

		releasedSelection.addActionListener(setSubPanelListener);
		inworkSelection.addActionListener(setSubPanelListener);
		specifyECOSelection.addActionListener(setSubPanelListener);
		specifyNONESelection.addActionListener(setSubPanelListener);
		ecoSelectionPanel.setBorder(BorderFactory.createEtchedBorder());
	}
	
	/**
	 * This method sets enabled state of the specifyECOSubPanel
	 * based upon the state of the specifyECOSelection button.
	 */
	private void setSubPanelState()
	{
		// The name panel is shown only for the specify choice. Its text is kept while it is
		// hidden.
		if (specifyECOSelection.isSelected())
		{
			specifyECOSubPanel.setEnabled(true);
			specifyECOSubPanel.setVisible(true);
		}
		else
		{
			specifyECOSubPanel.setEnabled(false);
			specifyECOSubPanel.setVisible(false);
		}
	}

	/** Creates the display to allow the user to specify an ECO.
	*/
	private CATJPanel createSpecifyECOSubPanel(byte[] session, String modelServer)
	{
		GridBagLayout gridbag = new GridBagLayout();
		CATJPanel panel = new CATJPanel(gridbag);

		GridBagConstraints c = new GridBagConstraints();

		int rowCount = 0;

		CATJLabel label = new CATJLabel(ECO_NAME);
		c.gridx = 0;
		c.gridy = rowCount++;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(label, c);
		panel.add(label);

		specECOField = new SingleEntityResultDisplay();
		// The field is not editable, so the name changes only through a search result or
		// setSpecifiedECO.
		specECOField.setEditable(false);
		c.gridx = 1;
		gridbag.setConstraints(specECOField, c);
		panel.add(specECOField);

		// button for searching for ECOs
		AbstractButton searchECOButton = new EntitySearchButton(ECO_ENTITY_NAME, specECOField);
		// The search is limited to the ENOVIA_ECO type, and its results go straight into the name
		// field.
		searchECOButton.setText(CfgNLS.getNLS("Search"));
		c.gridx = 2;
		// NONE keeps the button at its preferred size. The other settings are still those of the
		// label, so the button shares row 0.
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(searchECOButton, c);
		panel.add(searchECOButton);

		return panel;
	}

	/** Checks to see if a filter is set regarding the ECOs.
	*/
	public boolean isFilterSet()
	{
		// Every mode except NONE_SELECTED counts as set, including ECO_SPECIFIED with an empty
		// name.
		if(getSelectionMode().equals("NONE_SELECTED"))
			return false;
		else
			return true;
	}
	

	public String getSelectionMode()
	{
		// If no button is selected, the chain falls through to NONE_SELECTED.
		if (specifyECOSelection.isSelected())
		{
			return "ECO_SPECIFIED";
		}
		else if (releasedSelection.isSelected())
		{
			return "ECO_RELEASED";
		}
		else if (inworkSelection.isSelected())
		{
			return "ECO_INWORK";
		}
		else
		{
			return "NONE_SELECTED";
		}

	}

	/** This method sets the state of the radio button selection corresponding
	 * to the the incoming argument.
	 * 
	 * @param newMode String which corresponds to one of the selection modes.
	 *    
	 */
	public void setECOSelectionMode(String newMode)
	{
		// Only the three mode strings for a chosen ECO mode are recognized. Any other value,
		// including "NONE_SELECTED", leaves the selection as it was, and a null mode throws.
		if (newMode.equals("ECO_SPECIFIED"))
		{
			specifyECOSelection.setSelected(true);
		}
		else if (newMode.equals("ECO_RELEASED"))
		{
			releasedSelection.setSelected(true);
		}
		else if (newMode.equals("ECO_INWORK"))
		{
			inworkSelection.setSelected(true);
		}

		setSubPanelState();
	}

	/** If a specific ECO is being filtered on, this method returns the name of that
	 * ECO.
	 * 
	 * @return String The name of the selected ECO.
	 */
	public String getSpecifiedECO()
	{
		if (getSelectionMode().equals("ECO_SPECIFIED"))
		{
			// Returns the shown text, which is empty if no ECO was found or set.
			return specECOField.getText();
		}
		else
		{
			return null;
		}
	}

	/** Sets the ECO name indicated in the display.
	 * 
	 * @param newECOName String This is the name of the ECO indicated in the 
	 * panel.
	 */
	public void setSpecifiedECO(String newECOName)
	{
		// Only the text changes here. The entity held by the display stays as it was.
		specECOField.setText(newECOName);
	}

	/** This method resets the panel by putting back the default button 
	 * in the selection panel.  "None Selected" is put back in as the default (
	 * thereby disabling the specific ECO subpanel).  Also, the ECO name in the 
	 * display is reset to an empty string.
	 */
	public void reset()
	{
		CATJRadioButton button = null;
		Enumeration radioButtons = ecoSelector.getElements();
		while (radioButtons.hasMoreElements())
		{
			button = (CATJRadioButton) radioButtons.nextElement();
			// This leaves the none button as the only selected one, matching the constructor's
			// default.
			if (button == specifyNONESelection)
			{
				// this is the default selection
				button.setSelected(true);
			}
			else
				button.setSelected(false);
		}

		if (specifyECOSubPanel != null)
		{
			specifyECOSubPanel.setEnabled(false);
			specifyECOSubPanel.setVisible(false);
		}
		if (specECOField != null)
		{
			// An empty vector clears both the shown name and the held entity.
			specECOField.setResults(new Vector(0));
		}
	}
}
