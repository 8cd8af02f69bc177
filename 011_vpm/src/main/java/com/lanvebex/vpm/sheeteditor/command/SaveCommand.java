/*
 * Commit command for the sheet editor that leaves the commit itself to CommitModelCommand.start in
 * both branches. When the model from getSheetModel2 is dirty, it then also builds a WarningMessage
 * with the unsaved-changes text and the CATlet.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.CommitModelCommand;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

public class SaveCommand extends CommitModelCommand {

	public SaveCommand() {
	}

	public void start() {
		VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) this
				.getMasterCATlet();
		if (catlet.getSheetEditor().getSheetModel2().isDirty()) {

			// let the base command class do the job
			super.start();
			WarningMessage warningMsg = new WarningMessage(
					VpmLanguage.VPMSheetEditorRB
							.getString("WarningMsg.UnsavedChanges"), catlet);
		} else {
			super.start();

		}
	}
}
