/*
 * Deletes the stored column settings for the sheet model's current type by running the
 * VDO_RemoveColumnSettings application command with a "type" parameter. A wait cursor is shown
 * while it runs; failure shows the command's messages in an error dialog, and either outcome is
 * reported in the status bar. After firing UNSELECTED, the sheet is put back to the CATlet's
 * original column list. The header renderer is centered, hidden-column and popup-menu settings are
 * cleared, and every column gets the shared header renderer.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RemoveColumnPropertiesCommand extends Command {

	public RemoveColumnPropertiesCommand() {
	}

	public void initialize() {
	}

	public void start() {
		VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) this
				.getMasterCATlet();
		// The type is read before the command is built, because the removal is keyed by it.
		String type = catlet.getSheetModel().getCurrentType();
		// Call VDO command VDO_RemoveColumnSettings
		try {
			CommonSupport.showWaitingCursor();
			ENOVIAppCommand vdo_command = ENOVAppCommandFactory
					.createCommand("VDO_RemoveColumnSettings");

			((ENOVIBaseCommand) vdo_command).setParameter("type", type);

			// Execute the command
			boolean success = vdo_command.execute();
			CommonSupport.showWaitingCursor();
			if (!success) {
				VpmUtilities.displayVPMErrorDialog(vdo_command.getMessages());
				catlet
						.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
								.getString("StatusBar.RemoveColumnDefFailed"));
			} else {
				catlet
						.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
								.getString("StatusBar.RemoveColumnDefSuccessful"));
			}
			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			// The wait cursor is hidden before rethrowing. The exception becomes an Error carrying
			// only its message, so the event and the column restore below do not run in that case.
			throw new Error(e.getMessage());
		}

		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

		// restore original columns
		catlet.getSheetModel().restoreOriginalColumns(
				catlet.getOriginalListOfColumns());
		catlet.getSheetEditor();
		// HEADER_RENDERER is a static field of VPMSheetEditor, so this alignment applies to every
		// column that uses it.
		VPMSheetEditor.HEADER_RENDERER
				.setHorizontalAlignment(SwingConstants.CENTER);
		((VPMSheetEditor) catlet.getSheetEditor())
				.clearhiddenColumnVisibility();
		((VPMSheetEditor) catlet.getSheetEditor())
				.clearcolumnsToShowPopupMenus();

		TableColumnModel tcm = ((JTable) catlet.getSheetEditor())
				.getColumnModel();
		// Runs over the column model after the restore, so each restored column gets the shared
		// centered renderer.
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			TableColumn column = tcm.getColumn(i);
			catlet.getSheetEditor();
			column.setHeaderRenderer(VPMSheetEditor.HEADER_RENDERER);
		}

	}

	public void stop() {
	}

	public void cleanup() {
	}

	public void suspend() {
	}

	public void resume() {
	}
}
