/*
 * Copies the sheet editor's current selection in one shot. start asks the editor to copy, then
 * shows a success or failure message from the sheet editor resource bundle in the status bar. It
 * then fires an UNSELECTED command event, so the command ends as soon as it has run; the other
 * lifecycle hooks do nothing.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

public class CopyCommand extends Command {

	public CopyCommand() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void start() {
		VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) this
				.getMasterCATlet();
		if (catlet.getSheetEditor().copy()) {
			catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
					.getString("StatusBar.CopySuccessful"));

		} else {
			catlet.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
					.getString("StatusBar.CopyFailed"));

		}
		// Fired after both branches, so the command is deselected whether or not the copy
		// succeeded.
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
