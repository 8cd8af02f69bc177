/*
 * Command header that initializes its command as soon as a selector is set and registers itself
 * for that command's property changes; setMasterCATlet only delegates.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.PermanentCommandHeader;

/**
 * Class for contextual command header.
 */
public class NewFromContextHeader extends PermanentCommandHeader {

	@Override
    public void setCommandSelector(CommandSelector selector) {
		super.setCommandSelector(selector);
		// Without a command, nothing is initialized or registered.
		if (command != null) {
			command.initialize();
			command.addPropertyChangeListener(this);
		}
	}
	
    @Override
	public void setMasterCATlet(ICATlet tlet) {
    	super.setMasterCATlet(tlet);
    }   
    
}
