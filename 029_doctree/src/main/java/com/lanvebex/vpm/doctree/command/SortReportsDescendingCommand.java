/*
 * Sorts the children of a document-tree reports branch, chosen from the current selection, and
 * then reports that the command has ended. initialize fills the single model slot and the single
 * view slot from the master DocCATlet, and start reads them, so initialize must run first.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.sorting.SortManager;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.catlet.view.DocumentView;

import javax.swing.tree.DefaultMutableTreeNode;

public class SortReportsDescendingCommand extends Command {

	/**
	 * These one-slot arrays stay empty unless the master CATlet is a DocCATlet.
	 */
	public SortReportsDescendingCommand() {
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
		DocTreeNode node = ((DocumentModel) models[0]).getSelectedNodes2()[0];
		// Only the first selected node is used. A null first entry skips sorting, but the command
		// still ends.
		if (node != null) {
			// A selected reports branch is sorted itself. Any other node sorts its parent instead,
			// so selecting one report sorts it among its siblings.
			DocTreeNode sortNode = node.isReportsBranch() ? node : (DocTreeNode)((DefaultMutableTreeNode)node).getParent();
			SortManager.sort(((DocumentView) views[0]).getTree(), sortNode,false);
		}

		// 1: the command has terminated
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {
	}
}
