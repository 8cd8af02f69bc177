/*
 * Enables the paste command only when the sheet editor has a selected node and also reports that a
 * cell was copied. The header listens for the editor component's property changes from
 * setMasterCATlet until cleanup, and the enabled state is only recomputed on rowSelection events.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class PasteCommandHeader extends CmdHeader implements
		PropertyChangeListener {
	private VPMSheetEditorCATlet catlet = null;

	public PasteCommandHeader() {
		this.setValid(true);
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
		if (pce.getPropertyName().equals("rowSelection")) {

			// Checked in order: a null or empty selection disables; a selection with nothing
			// copied disables; only a selection together with a copied cell enables.
			if (this.catlet.getSheetEditor().getSelectedXNodes() == null
					|| this.catlet.getSheetEditor().getSelectedXNodes().length <= 0)
				this.setEnabled(false);
			else if (!this.catlet.getSheetEditor().cellWasCopied()) {
				this.setEnabled(false);
			} else {
				this.setEnabled(true);
			}
		}

	}

}
