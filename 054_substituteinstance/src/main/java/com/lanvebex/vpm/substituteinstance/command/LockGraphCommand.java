/*
 * Applies a lock or unlock transition to the tree nodes selected in the substitute-instance model.
 * start reads the selection, validates it, and collects the transitions that every selected node
 * shares. With exactly one shared transition it applies it at once. With several, it opens a modal
 * dialog, and the OK handler applies the one the user picked. Each application stores the returned
 * lock status on the node and fires a document editor event. The selection, panel and dialog are
 * kept in fields because start and the button callbacks run at different times.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.AbstractButton;

public class LockGraphCommand extends Command implements ActionListener, WindowListener {

	private static Trace trace = Trace.getInstance("SubstituteInstance");
	/**
	 * Captured in start and reused by actionPerformed, so the dialog acts on the nodes that were
	 * selected when it opened.
	 */
	private SubstituteInstanceTreeNode selections[] = null;
	private LockGraphView lockPanel = null;
	/**
	 * Stays null unless several transitions were found; actionPerformed and cleanup test it before
	 * touching the buttons.
	 */
	protected OKCancelCommandDialog lockDialog = null;

	public LockGraphCommand() {
		// One model slot, filled in initialize; start casts it to SubstituteInstanceModel, so
		// initialize must run first.
		super.models = new Model[1];
	}

	@Override
	public void initialize() {
		models[0] = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel();
	}

	@Override
	public void start() {

		selections = ((SubstituteInstanceModel) models[0]).getSelectedNodes();
		// An invalid selection ends the command with no change; isSelectionError has already shown
		// the message.
		if (isSelectionError()) {
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}

		String[] transitions = getTransitions();
		// Null means getTransitions already told the user why nothing can be applied.
		if ((transitions == null) || (transitions.length == 0)) {
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		else if ((transitions != null) && (transitions.length == 1)) {
			// A single shared transition needs no choice, so it is applied to each selected node
			// in array order.
			for (int i = 0; i < selections.length; i++) {
				BOLockStatus status = ((SubstituteInstanceModel) models[0]).applyLockTransition(selections[i],
						transitions[0]);
				// The model returns the resulting status; storing it on the node keeps the tree
				// display in step, and the event passes the same status on.
				selections[i].setLockStatus(status);
				((SubstituteInstanceModel) models[0]).fireDocumentEditorEvent(new DocumentEditorEvent(this,
						selections[i].getXNode(), selections[i].getXNode(), status, 3));
			}
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		else if (transitions != null) {
			// Display a generic panel to allow the user selecting either the
			// lock or the unlock action
			showGenericLockDialog(transitions);
		}
		else {
			trace.println("WARNING: Cannot display LOCK Panel because " + "transitions == null");
		}

		((SubstituteInstanceModel) models[0]).fireSubstituteInstanceEvent(new SubstituteInstanceEvent(
				(SubstituteInstanceModel) models[0], selections, 3));
	}

	/**
	 * Any button event ends with the UNSELECTED command event, including an OK press while the
	 * panel reports an empty transition name, which changes no node.
	 */
	public void actionPerformed(ActionEvent e) {

		if (lockDialog != null) {
			if (e.getSource() == lockDialog.OKButton && !(lockPanel.getSelectedTransition().equals(""))) {

				// Hide immediately
				((DialogBox) lockDialog).setVisible(false);

				// Same per-node steps as the single-transition path in start, but using the
				// transition chosen in the panel.
				for (int i = 0; i < selections.length; i++) {
					BOLockStatus status = ((SubstituteInstanceModel) models[0]).applyLockTransition(selections[i],
							lockPanel.getSelectedTransition());
					selections[i].setLockStatus(status);
					((SubstituteInstanceModel) models[0]).fireDocumentEditorEvent(new DocumentEditorEvent(this,
							selections[i].getXNode(), selections[i].getXNode(), 3));
				}

			}

			else if (e.getSource() == lockDialog.cancelButton) {
				// Hide immediately
				((DialogBox) lockDialog).setVisible(false);
			}

		}

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Returns true for a null or empty array, or at the first null node or node without an XNode.
	 * For example, with [a, null, b] the scan stops at index 1 and shows the message once.
	 */
	private boolean isSelectionError() {
		if ((selections == null) || (selections.length < 1)) {
			CommonSupport.sendNonAckMessage(0,
					com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
			return true;
		}
		else {
			for (int i = 0; i < selections.length; i++) {
				SubstituteInstanceTreeNode selectedNode = selections[i];
				if ((selectedNode == null) || (selectedNode.getXNode() == null)) {
					CommonSupport.sendNonAckMessage(0, com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB
							.getString("noLock_unlock_action"));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The first node's list becomes the reference, and every later node must match it in length
	 * and in order. Example: A=[x,y], B=[y,x] fails at j=0 with no_common_transitions, while B=[x]
	 * fails on length with noLock_unlock_action. On success the first node's own array is
	 * returned.
	 */
	private String[] getTransitions() {
		String[] transitions = null;
		for (int i = 0; i < selections.length; i++) {
			String[] nodeTransitions = ItemInstanceModel.getLockTransitions(selections[i].getXNode());
			if ((nodeTransitions == null) || (nodeTransitions.length < 1)
					|| ((transitions != null) && (nodeTransitions.length != transitions.length))) {
				CommonSupport.sendNonAckMessage(0,
						com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
				return null;
			}
			else {
				// Skipped for the first node because there is nothing to compare against yet.
				for (int j = 0; (transitions != null) && (j < nodeTransitions.length); j++) {
					if (!transitions[j].equals(nodeTransitions[j])) {
						CommonSupport.sendNonAckMessage(0, com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB
								.getString("no_common_transitions"));
						return null;
					}
				}
				if (transitions == null) {
					transitions = nodeTransitions;
				}
			}
		}
		return transitions;
	}

	/**
	 * Builds the transition list panel inside a modal, centred 400x500 dialog tied to the master
	 * CATlet, and routes both buttons to actionPerformed.
	 */
	private void showGenericLockDialog(String[] availableTransitions) {

		Component parentContainer = (Component) getMasterCATlet();

		lockPanel = new LockGraphView(convertToVector(availableTransitions));
		lockDialog = new OKCancelCommandDialog(parentContainer, VpmLanguage.VPMProductEditorRB
				.getString("lock_unlock_actions"));
		lockDialog.setModal(true);
		lockDialog.getContentPane().add("Center", lockPanel);
		lockDialog.linkToComponent(getMasterCATlet());

		lockDialog.setSize(new Dimension(400, 500));
		lockDialog.centerDialog();

		// Closing the dialog window stops this command.
		lockDialog.stopCommandOnClose(this);

		lockDialog.OKButton.addActionListener(this);
		((AbstractButton) lockDialog.cancelButton).addActionListener(this);

		lockDialog.show();
	}

	@Override
	public void cleanup() {
		if (lockDialog != null) {
			lockDialog.OKButton.removeActionListener(this);
			((AbstractButton) lockDialog.cancelButton).removeActionListener(this);
		}
	}

	@Override
	public void stop() {
		cleanup();
	}

	@Override
	public void suspend() {
		// Do nothing
	}

	@Override
	public void resume() {
		// Do nothing
	}

	/**
	 * Helper to construct a vector of STRINGS
	 * 
	 * @param arrayContent
	 * @return a vector containing all the String elements of the array
	 */
	private Vector convertToVector(String[] arrayContent) {
		// Copies the array in order into a new Vector for LockGraphView.
		Vector vectorContent = new Vector(arrayContent.length);
		for (int i = 0; (arrayContent != null) && (i < arrayContent.length); i++) {
			vectorContent.addElement(arrayContent[i]);
		}
		return vectorContent;
	}

	/**
	 * Closing the window detaches the button listeners and ends the command without applying
	 * anything.
	 */
	public void windowClosing(WindowEvent e) {
		// Clean listeners and stop command immediately
		cleanup();
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

}
