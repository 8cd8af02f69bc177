/*
 * Saves the current session to the database when started and reports the outcome. On failure it
 * prints an error, shows the localized error in the status bar, sends a non-acknowledged message
 * and deselects itself. On success it shows the info message, deselects itself and runs cleanup.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.partEditor.model.partEditorModel;

public class commitPartEditor extends defaultCommandPartEditor {

	public void initialize() {
		partEditorModel.partEditorTrace
				.println("commitPartEditor::initialize()");
		super.initialize();
	}

	public void start() {
		partEditorModel.partEditorTrace.println("commitPartEditor::start()");
		super.start();
		String defaultMsg = "";
		// The failure branch returns before cleanup, so cleanup runs only after a successful save.
		if (ENOVGenericSession.saveSession() == false) {
			System.out.println("ERROR:  Database commit failed - Save command is terminated!");
			String errorMsg = VpmLanguage.VPMPartEditorRB.getString("SaveListCommand.ErrorMessage");
			getMasterCATlet().displayStatusBarMessage(errorMsg);
            CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		} else {
			// The info text replaces any earlier status message once the save succeeds.
			defaultMsg = VpmLanguage.VPMPartEditorRB.getString("SaveListCommand.InfoMessage");
			getMasterCATlet().displayStatusBarMessage(defaultMsg);
		}

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

		cleanup();
		
	}

	public void stop() {
		partEditorModel.partEditorTrace.println("commitPartEditor::stop()");
		super.stop();
	}

	public void suspend() {
		partEditorModel.partEditorTrace.println("commitPartEditor::suspend()");
		super.suspend();
	}

	public void resume() {
		partEditorModel.partEditorTrace.println("commitPartEditor::resume()");
		super.resume();
	}

}
