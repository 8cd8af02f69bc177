/*
 * Creates its command once, then wires it to the master CATlet and the command selector. It turns
 * itself on and off from selection events of the item instance model. setCommandClassName builds
 * the command, and setMasterCATlet and setCommandSelector then initialize it and subscribe to its
 * property changes. cleanup drops the model and instance class view listeners before the
 * superclass cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

public class SetApplicabilityCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
    CellTreeNode[] listOfCellTreeNode = null;
	private instanceClassView myView;

    public void setCommandClassName(String newClassName)
    {
    	// Once a command exists, later class names are ignored and the command is never replaced.
    	if(command != null) return;
    	super.setCommandClassName(newClassName);
    	try
    	{
    		// newInstance needs an accessible no-argument constructor. If it fails, command stays
    		// null and the wiring steps below are skipped.
    		command = (Command) commandClass.newInstance();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
	public void setMasterCATlet(ICATlet myCATlet)
	{
		super.setMasterCATlet(myCATlet);
		if(command != null)
		{
			command.setMasterCATlet(myCATlet);
			if (getMasterCATlet() != null)
			{
				// Command events are sent to the CATlet's command selector.
				command.addCommandListener(getMasterCATlet().getCommandSelector());
			}
			// initialize and addPropertyChangeListener run here and again in setCommandSelector,
			// each time either method is called.
			command.initialize();
			command.addPropertyChangeListener(this);
		}
		// Without an item instance model no selection events arrive, and the enabled state stays
		// as it is.
		if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
		{
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);		
		}

		myView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
		// The instance class view is optional; the action listener is added only when the sub view
		// is found.
		if(myView != null) myView.addActionListener(this);
	}
    public void setCommandSelector(CommandSelector newSelector)
    {
		super.setCommandSelector(newSelector);
		if(command != null)
		{
			if (getCommandSelector() != null) {
				command.addCommandListener(getCommandSelector());
			}
			command.initialize();
			command.addPropertyChangeListener(this);
		}
    }
	public void cleanup()
	{
		if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
		{
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);		
		}
		if(myView != null) myView.removeActionListener(this);
		// Cleared so a later cleanup does not remove a listener from a view it no longer holds.
		myView = null;
		super.cleanup();
	}
    public void actionPerformed(ActionEvent ev)
    {
		super.actionPerformed(ev);
	}
	/**
	 * Type 1 enables the header and type 2 disables it; any other type leaves it unchanged.
	 */
	public void InstanceSelected(InstanceSelectedEvent event)
	{
		switch(event.getType())
		{
			// selected
			case 1:
				setEnabled(true);
				break;
			// unselected
			case 2:
				setEnabled(false);
				break;
		}
	}
}
