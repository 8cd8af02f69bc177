package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.vpm.config.boxes.chooser.CfgViewChooserModification;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.BaseObject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This panel allows a user to either select a specific list of modifications
 * or a particular ECO to filter by.
 */
public class FilterViewChangesTab extends JPanel
{

	protected Vector Listeners = new Vector(0);

	private JPanel selectorPanel;
	private FilterViewECOSubPanel ecoPanel;
	private CfgViewChooserModification actionPanel;
	private CATJRadioButton actionSelection;
	private CATJRadioButton ecoSelection;
	private CATJRadioButton noECOActionSelection;
	private CATButtonGroup changeLevelSelector;
	
	public static final String ACTIONS = CfgNLS.getNLS("ACT_Changes");
	public static final String ECOS = CfgNLS.getNLS("ECO_Changes");
	public static final String NO_ECO_ACTIONS = CfgNLS.getNLS("NO_ECO_ACTION_Changes");

	public FilterViewChangesTab(byte[] session, String serverName)
	{
		super();

		setLayout(new BorderLayout());

		// The two rows hold the ECO and action buttons. noECOActionSelection joins the button
		// group but is not placed on this panel.
		selectorPanel = new JPanel(new GridLayout(2,1));
		
		changeLevelSelector = new CATButtonGroup();
		
		ecoSelection = new CATJRadioButton(ECOS, false);
		actionSelection = new CATJRadioButton(ACTIONS, true);
		noECOActionSelection = new CATJRadioButton(NO_ECO_ACTIONS, false);
		changeLevelSelector.add(ecoSelection);
		selectorPanel.add(ecoSelection);
		changeLevelSelector.add(actionSelection);
		selectorPanel.add(actionSelection);
		changeLevelSelector.add(noECOActionSelection);

		add(selectorPanel, BorderLayout.NORTH);
		
		// create a panel for the list of possible modifications
		actionPanel = new CfgViewChooserModification(session, serverName);
		actionPanel.setEnabled(false);
		actionPanel.setVisible(false);

		// add a panel on which the user can specify ECOs.
		// this panel is not enabled
		ecoPanel = new FilterViewECOSubPanel(session, serverName);
		ecoPanel.setEnabled(false);
		ecoPanel.setVisible(false);

		// The cards are never switched by name. setSubPanelState picks the shown panel by toggling
		// visibility.
		CardLayout cards = new CardLayout();
		JPanel panel = new JPanel(cards);
		panel.add(actionPanel, ACTIONS);
		panel.add(ecoPanel, ECOS);

		add(panel, BorderLayout.CENTER);

		// This runs before any listener can be registered, so this first "enableCH" reaches no
		// one.
		setSubPanelState();

		ActionListener setSubPanelListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				System.out.println("Action performed on actionSelection button");
				setSubPanelState();
			}
		};

		actionSelection.addActionListener(setSubPanelListener);
		ecoSelection.addActionListener(setSubPanelListener);
		noECOActionSelection.addActionListener(setSubPanelListener);
		
		// the default is selected
		actionSelection.setSelected(true);
	}	
	
	/**
	 * This method sets enabled state of the actionPanel / ecoPanel
	 * based upon the state of the selection buttons.
	 */
	private void setSubPanelState()
	{
		System.out.println("FilterViewChangesTab.setSubPanelState() ");
		// Each branch shows at most one sub-panel and always fires "enableCH". The no-ECO-actions
		// choice hides both.
		if (actionSelection.isSelected())
		{	
			ecoPanel.setEnabled(false);
			ecoPanel.setVisible(false);
			actionPanel.setEnabled(true);
			actionPanel.setVisible(true);
			fireAction("enableCH");
		}
		else if (noECOActionSelection.isSelected())
		{
			actionPanel.setEnabled(false);
			actionPanel.setVisible(false);
			ecoPanel.setEnabled(false);
			ecoPanel.setVisible(false);
			fireAction("enableCH");
			
		}
		else
		{	
			actionPanel.setEnabled(false);
			actionPanel.setVisible(false);
			ecoPanel.setEnabled(true);
			ecoPanel.setVisible(true);
			fireAction("enableCH");
		}	
	}	
	
	/** Checks whether or not the filter is set.
	 * 
	 * @return boolean
	 */
	public boolean isECOFilterSet()
	{
		return ecoPanel.isFilterSet();
	}	
	
	/** This method returns the selection mode currently in place.  
	 * MODIFICATIONS is returned if a specific set of modifications 
	 * are selected via the chooser panel.  
	 * Otherwise, the selection mode returned
	 * corresponds to that which comes from the FilterViewECOSubPanel's
	 * selection mode.
	 * 
	 * @return String Describes the current selection mode.
	 */
	public String getSelectionMode()
	{
		// Both the ECO choice and the no-ECO-actions choice defer to the ECO sub-panel, even while
		// it is hidden, so its own mode is returned.
		if(actionSelection.isSelected())
			return "MODIFICATIONS"; 
		else 
		return ecoPanel.getSelectionMode();

	}
	
	/** If a specific ECO is being filtered on, this method returns the name of that
	 * ECO.
	 * 
	 * @return String The name of the selected ECO.
	 */
	public String getSpecifiedECO()
	{
		// Returns null unless the ECO sub-panel is in ECO_SPECIFIED mode.
		if(getSelectionMode().equals("ECO_SPECIFIED"))
			return ecoPanel.getSpecifiedECO();
		else return null;

	}

	/** Lets a user indicate what modifications are to be the default selected
	* modifications for the filter.
	*/
	public void setSelectedMods(BaseObject[] selected)
	{
		actionPanel.setSelectedMods(selected);
	}


	/** This returns the modifications selected by the user for filtering purposes.
	*/
	public Vector getSelectedMods()
	{
		return actionPanel.getSelectedMods();
	}


	/** Sets the modifications that are available for the user to select for filtering.
	 *
	 * @param  Vector  Contains the modifications to be set as available for selection.
	 */
	public void setAvailable(Vector mods)
	{
		actionPanel.setAvailable(mods);
	}

	public void fireAction(String command)
	{
		Vector l = null;
		synchronized (this)
		{
			// Copying under the lock lets listeners be added while events are being delivered. The
			// loop below works on the copy and runs without the lock.
			l = (Vector) Listeners.clone();
		}

		ActionEvent e = new ActionEvent(this, 0, command);

		for (int i = 0; i < l.size(); i++)
			((ActionListener) l.elementAt(i)).actionPerformed(e);
	}


	public synchronized void addActionListener(ActionListener l)
	{
		if (Listeners == null)
			Listeners = new Vector(1);

		Listeners.addElement(l);
	}

	/**
	 * This method resets the subpanel by calling the panel's reset method.
	 */
	public void resetECOSubPanel()
	{
		if (ecoPanel != null)
		{
			ecoPanel.reset();
		}
		if(actionPanel != null)
		{
			actionPanel.setEnabled(false);
			actionPanel.setVisible(false);
			actionPanel.setSelected(null);
			actionPanel.setSelectedMods(null);
		}

		if (actionSelection != null)
		{
			// setSelected fires no action event, so doClick is needed to rerun setSubPanelState.
			// That shows the action panel again and fires "enableCH".
			actionSelection.setSelected(true);
			actionSelection.doClick();	
		}
	}

	/**
	 * This method sets the ECOsubpanel visible
	 */
	public void setECOSubPanelVisible()
	{
		// As above, setSelected alone does not notify the listener, so the state is refreshed
		// explicitly.
		ecoSelection.setSelected(true);
		setSubPanelState();
	}

	/** This sets the data for the ECO filter.
	 *
	 * @param newMode  This specifies the new mode for the panel.
	 * @param newECOName This is the name of the ECO ( in case the mode is "Specify".
	 */
	public void setECOFilterData(String newMode, String newECOName)
	{
		// A null or empty mode skips the reset and keeps the current ECO settings. The ECO
		// sub-panel is shown in either case.
		if ((newMode != null) && (!newMode.equals("")))
		{
			// The reset selects the action button first. setECOSubPanelVisible below then switches
			// to the ECO button.
			resetECOSubPanel();
			if (ecoPanel != null)
			{
				ecoPanel.setECOSelectionMode(newMode);

				if ((newECOName != null) && (!newECOName.equals("")))
					ecoPanel.setSpecifiedECO(newECOName);
			}
		}

		// reset the panel to visible
		setECOSubPanelVisible();
	}
}
