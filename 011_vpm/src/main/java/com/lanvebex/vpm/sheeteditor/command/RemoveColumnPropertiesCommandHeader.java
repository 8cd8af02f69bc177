/*
 * Header for the remove-column-settings command; it is valid and enabled from construction, and
 * setMasterCATlet and cleanup only defer to the base class.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class RemoveColumnPropertiesCommandHeader extends CmdHeader {

	public RemoveColumnPropertiesCommandHeader() {
		this.setValid(true);
		this.setEnabled(true);
	}

	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

}
