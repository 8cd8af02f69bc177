/*
 * Clears sorting in the sheet editor. start blanks the status bar by writing a line of spaces,
 * calls removeSorting on the editor, repaints the column headers and fires UNSELECTED to end the
 * command.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

public class RemoveSortingCommand extends Command {

	public RemoveSortingCommand() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void start() {
		VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) this
				.getMasterCATlet();
		catlet
				.displayStatusBarMessage("                                                             ");
		((VPMSheetEditor) catlet.getSheetEditor()).removeSorting();
		// Repainted after removeSorting, so the headers are drawn from the unsorted state.
		catlet.repaintHeaders();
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
