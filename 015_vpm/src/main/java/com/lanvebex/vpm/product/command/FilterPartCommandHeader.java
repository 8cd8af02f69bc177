/*
 * Keeps the filter-part command invalid until the item instance model reports that nodes were
 * displayed, added or fully expanded in a view. The header registers itself as an instance
 * listener when its master CATlet is set and removes itself in cleanup, so setMasterCATlet must
 * come before cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;

public class FilterPartCommandHeader extends CmdHeader implements InstanceEventListener {

    public FilterPartCommandHeader() {
        super();
        this.setValid(false);
    }
    
	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet(final ICATlet aCATlet) {
	    super.setMasterCATlet(aCATlet);
	    ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
	}

	public void cleanup() {
		 ((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
	}
	
	public void InstancePerformed(InstanceEvent anInstanceEvent) {
		// Other event types leave the state unchanged, and nothing here sets it back to invalid.
		switch (anInstanceEvent.getType()) {
			case InstanceEvent.DISPLAY_XNODE_IN_VIEW :
			case InstanceEvent.ADD_XNODE_IN_VIEW :
			case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW :
					this.setValid(true);
					break;
		}
	}

}
