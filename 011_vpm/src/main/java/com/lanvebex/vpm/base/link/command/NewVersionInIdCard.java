/*
 * Creates a new version of the node shown in an identity card. initialize stores the view, the
 * model and a version command manager. start validates the node through the manager and shows its
 * error in a dialog if it refuses; otherwise it asks the model for the new version and rebuilds
 * the view on it. The command is deselected after every run, successful or not.
 */
package com.lanvebex.vpm.base.link.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.CommandManager;

import java.awt.Component;

import javax.swing.JOptionPane;

public class NewVersionInIdCard extends Command {

	/**
	 * Built once in initialize; its getError text is what the refusal dialog shows.
	 */
	private CommandManager myManager;

	public void initialize() {

		views = new ViewInterface[1];
		views[0] = (IdentityCatletView) getMasterCATlet().getView();

		models = new Model[1];
		models[0] = (IdentityCardModel) getMasterCATlet().getModel();

		myManager = new CommandManager("version");
	}

	public void stop() {
	}

	public void cleanup() {
	}

	public void suspend() {
	}

	public void resume() {
	}

	public void start() {
		CommonSupport.showWaitingCursor();
		newVersionCmd();
		CommonSupport.hideWaitingCursor();
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}


	private void newVersionCmd() {

		//Get Current node
		XNode thecurrentNode = ((IdentityCatletView) views[0]).getIdentityCardXNode();

		// Validates the command
		if (!myManager.isValidCommand(thecurrentNode)) {
			System.out.println("==== CommandManager.isValidCommand() returns FALSE.");
			JOptionPane.showMessageDialog((Component) getMasterCATlet(), myManager.getError(), "", JOptionPane.ERROR_MESSAGE);
		} else {
            System.out.println("==== CommandManager.isValidCommand() returns TRUE.");
            // Launch command
            XNode new_obj = ((IdentityCardModel) models[0]).newVersion(thecurrentNode);

			// select view
			if (new_obj != null)
				((IdentityCatletView) views[0]).InitView(
				        new_obj,
				        "CATVpmVDAModify");
		}
	}
}
