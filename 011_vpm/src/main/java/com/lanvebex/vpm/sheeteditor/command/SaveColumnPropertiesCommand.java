/*
 * Saves the sheet's column layout. The CATlet serializes the column properties to an XML string,
 * which is sent with the current type to the VDO_SetColumnSettings application command under a
 * wait cursor. Failure shows the command's messages in an error dialog and a failure status
 * message; success shows a success status message.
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

public class SaveColumnPropertiesCommand extends Command {

	public SaveColumnPropertiesCommand() {
	}

	public void initialize() {
	}

	public void start() {
		VPMSheetEditorCATlet catlet = (VPMSheetEditorCATlet) this
				.getMasterCATlet();
		String xmlString = catlet.saveColumnProperties();
		String type = catlet.getSheetModel().getCurrentType();
		// Call VDO command VDO_SetColumnSettings
		if (xmlString != null && !xmlString.equals("")) {

			try {
				CommonSupport.showWaitingCursor();
				ENOVIAppCommand vdo_command = ENOVAppCommandFactory
						.createCommand("VDO_SetColumnSettings");

				((ENOVIBaseCommand) vdo_command).setParameter("xmlString", xmlString);

				((ENOVIBaseCommand) vdo_command).setParameter("type", type);

				// Execute the command
				boolean success = vdo_command.execute();
				CommonSupport.showWaitingCursor();
				if (!success) {
					VpmUtilities.displayVPMErrorDialog(vdo_command
							.getMessages());
					catlet
							.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
									.getString("StatusBar.SaveColumnDefFailed"));

				} else {

					catlet
							.displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB
									.getString("StatusBar.SaveColumnDefSuccessful"));

				}
				CommonSupport.hideWaitingCursor();
			} catch (Exception e) {
				CommonSupport.hideWaitingCursor();
				// The wait cursor is hidden before the exception is rethrown as an Error carrying
				// only its message; the UNSELECTED event below is then skipped.
				throw new Error(e.getMessage());
			}

			this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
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
