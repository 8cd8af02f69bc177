/*
 * Enables or disables the find command's button by listening to the application's instance model.
 * It starts disabled, registers once the master catlet is set, and unregisters in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;

public class FindPartCommandHeader extends CmdHeader implements InstanceEventListener {

	public FindPartCommandHeader()
	{
		// initialize with button disabled
		// if user disconnects, button disables 
		setValid(false);
	}
	
	/**
	 * The listener is added after super stores the catlet, because getMasterCATlet reads it.
	 */
	public void setMasterCATlet(ICATlet appCatlet) {
		super.setMasterCATlet(appCatlet);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() {
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
	}

    /**
     * Tree representation 3 disables the button whatever the event. Otherwise, display, add,
     * expand-all and show-tree events enable it, show-PDM disables it, and any other event type
     * leaves it unchanged.
     */
    public void InstancePerformed(InstanceEvent ievent)
    {	
		// check selected tab (with window mode) visible window mode = 3
		if ( ((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3)
		{
			setValid(false); 
			return; 
		}
	  
	    switch ( ievent.getType() ) {
			case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
			case InstanceEvent.ADD_XNODE_IN_VIEW:
			case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW:
			    setValid(true);
				break;
			case InstanceEvent.SHOW_TREE_VIEW:
				setValid(true);
				break;
			case InstanceEvent.SHOW_PDM_VIEW:
				setValid(false);
				break;
		}
	}
}
