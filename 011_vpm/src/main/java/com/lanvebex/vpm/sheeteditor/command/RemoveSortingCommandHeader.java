/*
 * Keeps the remove-sorting command enabled. The header starts enabled and listens to the sheet
 * editor component from setMasterCATlet until cleanup. It sets itself enabled again on every
 * property change, whatever the property name.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class RemoveSortingCommandHeader extends CmdHeader implements
		PropertyChangeListener {
	private VPMSheetEditorCATlet catlet = null;

	public RemoveSortingCommandHeader() {
		this.setValid(true);
		this.setEnabled(true);
	}

	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		this.catlet = (VPMSheetEditorCATlet) catlet;
		((JComponent) ((VPMSheetEditorCATlet) catlet).getSheetEditor())
				.addPropertyChangeListener(this);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		((JComponent) this.catlet.getSheetEditor())
				.removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {

		this.setEnabled(true);
	}

}
