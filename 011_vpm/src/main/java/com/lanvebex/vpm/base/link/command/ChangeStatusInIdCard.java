/*
 * Changes the status of the node shown in an identity card. start asks the model for the node's
 * transitions. With none, it shows a message and deselects the command; otherwise it opens a panel
 * listing them. The panel's OK and Cancel buttons call back into actionPerformed, which applies
 * the chosen transition on OK. initialize must run first, since every step reads the view and
 * model stored in views[0] and models[0].
 */
package com.lanvebex.vpm.base.link.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.ChangeStatusPanel;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ChangeStatusInIdCard extends Command implements ActionListener {


	private ChangeStatusPanel statusView;

	public void initialize() {

		views = new ViewInterface[1];
		views[0] = (IdentityCatletView) getMasterCATlet().getView();

		models = new Model[1];
		models[0] = (IdentityCardModel) getMasterCATlet().getModel();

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
		changeStatusCmd();
		CommonSupport.hideWaitingCursor();
	}


	private void changeStatusCmd() {

		//Get Current node
		XNode thecurrentNode = ((IdentityCatletView) views[0]).getIdentityCardXNode();

		// get Transitions
		String[] transitions = ((IdentityCardModel) models[0]).getTransitions(thecurrentNode);

		// Null and empty transition lists are treated the same: there is nothing to choose, so the
		// command ends without opening a panel.
		if ( (transitions == null) || (transitions.length == 0) ) {
			CommonSupport.sendNonAckMessage(0, (VpmLanguage.VPMIdentityCardRB.getString("no_more_transitions_msg")));
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

		} else {
			setAvailableTransitions( thecurrentNode.Name, transitions);
		}

	}


	private void setAvailableTransitions(String objName, String[] transitions) {

		String msg = VpmLanguage.VPMInstanceEditorRB.getString("StatusPanel_Title");
		statusView = new ChangeStatusPanel(((IdentityCatletView) views[0]).getGUI(), msg + " " + objName, transitions);

		statusView.linkToComponent(((IdentityCatletView) views[0]).getGUI());
		statusView.setSize(
				new Dimension(400, 500));
		statusView.centerDialog();
		// This command listens on both buttons, so closing the panel through either one ends in
		// actionPerformed.
		statusView.OKButton.addActionListener(this);
		statusView.cancelButton.addActionListener(this);
		statusView.show();
	}


	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == statusView.OKButton) {
			statusView.setVisible(false);
			applyTransitions(statusView.getSelectedTransition());
		}
		// Runs for Cancel as well as OK, so the command is deselected whichever button was
		// pressed.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	private void applyTransitions(String transition) {
		//Get Current node
		XNode currentNodeFather = ((IdentityCatletView) views[0]).getIdentityCardXNode();

		XNode currentRep = ((IdentityCardModel) models[0]).applyTransition(
				currentNodeFather,
				transition);

		// A null result from the model means the transition failed; the view stays as it was.
		if (currentRep != null) {
			// For a product root, the status read from the returned node is copied onto the shown
			// node's first child node, and the view is rebuilt on the shown node rather than the
			// returned one.
			if("ENOVIA_VPMProductRootClass".equals(currentRep.Type)) {	
				String status = VpmUtilities.getAttributeValue("V_status", currentRep.Type, currentRep);
				VpmUtilities.setAttributeValue("V_status", currentNodeFather.Nodes[0], status);
				((IdentityCatletView) views[0]).InitView(currentNodeFather, "CATVpmVDAModify");

			}
			else {
				((IdentityCatletView) views[0]).InitView(currentRep, "CATVpmVDAModify");			
			}

			getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusSuccessful"));
		} else
			getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMSheetEditorRB.getString("StatusBar.ChangeStatusFailed"));
	}

}
