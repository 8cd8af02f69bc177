/*
 * Pastes into the sheet editor in one shot. start calls the editor's paste and turns its integer
 * result into one of three status bar messages from the sheet editor resource bundle. It then
 * fires an UNSELECTED command event to end the command.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

public class PasteCommand extends Command {

	public PasteCommand() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void start() {
		VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) this
				.getMasterCATlet();
		// 0 reports full success and 1 partial success; any other value, for example -1 or 2,
		// reports failure.
		int result = catlet.getSheetEditor().paste();
		if (result == 0) {
			catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
					.getString("StatusBar.PasteSuccessful"));

		} else if (result == 1) {
			catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
					.getString("StatusBar.PastePartialSuccess"));

		} else {
			catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
					.getString("StatusBar.PasteFailed"));

		}

		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}

	@Override
	public void stop() {
	}

	@Override
	public void cleanup() {
	}

	@Override
	public void suspend() {
	}

	@Override
	public void resume() {
	}
}
