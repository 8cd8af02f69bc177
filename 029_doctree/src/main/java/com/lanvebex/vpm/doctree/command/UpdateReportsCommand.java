/*
 * Reloads a reports branch of the document tree chosen from the first selected node, then clears
 * the view's selection and ends the command. initialize fills the one-slot model and view arrays
 * from the master DocCATlet, and start reads them, so initialize must run first.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.catlet.view.DocumentView;

import javax.swing.tree.DefaultMutableTreeNode;

public class UpdateReportsCommand extends Command {

	public UpdateReportsCommand() {
		super();

		views = new ViewInterface[1];
		models = new Model[1];
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup() {
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	public void initialize() {
		if (getMasterCATlet() instanceof DocCATlet) {
			models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
			views[0] = getMasterCATlet().getView();
		}
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {
		// Only the first selected node decides which branch is reloaded.
		DocTreeNode node = ((DocumentModel) models[0]).getSelectedNodes2()[0];
		DocTreeNode reportNode = null;
		if (node.isReportsBranch()) {
			reportNode = node;
		}
		else {
			// A node that is not a reports branch reloads its parent. If that parent is null, the
			// reload is skipped, but the selection is still cleared.
			reportNode = (DocTreeNode)((DefaultMutableTreeNode) node).getParent();			
		}

		// The old children are removed before the model's getWPChildren is called on the emptied
		// branch.
		if (reportNode != null) {
			((DefaultMutableTreeNode) reportNode).removeAllChildren();
			((DocumentModel) models[0]).getWPChildren(reportNode);
		}
		((DocumentView) views[0]).unselectPath();

		// 1: the command has terminated
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {
	}
}
