/*
 * Enables the copy command only while the sheet editor has at least one selected node.
 * setMasterCATlet stores the CATlet and registers this header as a property change listener on the
 * editor component, and cleanup removes it. cleanup therefore relies on setMasterCATlet having run
 * first.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class CopyCommandHeader extends CmdHeader implements
		PropertyChangeListener {
	private VPMSheetEditorCATlet catlet = null;

	public CopyCommandHeader() {
		this.setValid(true);
		// Starts disabled until a rowSelection event reports a non-empty selection.
		this.setEnabled(false);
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
		// Events with any other property name are ignored and leave the enabled state as it was; a
		// null or empty selection array disables the header.
		if (pce.getPropertyName().equals("rowSelection")) {

			if (this.catlet.getSheetEditor().getSelectedXNodes() == null
					|| this.catlet.getSheetEditor().getSelectedXNodes().length <= 0)
				this.setEnabled(false);
			else
				this.setEnabled(true);
		}
	}

}
