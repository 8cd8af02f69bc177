package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Header that follows the document model's selection and stays disabled while the selected node's
 * tree root is a part version.
 */
public class EditorShowCommandHeader extends CmdHeader implements DocumentEventListener {

	// Ajout pour reprendre la selection en cours.
	private DocTreeNode selectedNode;

	/** 
	 * Sets the catlet that will become the new master of this command
	 *
	 * @param tlet the master catlet
	 */
	public void setMasterCATlet(ICATlet tlet) {
		super.setMasterCATlet(tlet);
		((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
		// Only the first selected node is kept. The header starts disabled whatever the selection
		// is, until a selection event re-evaluates it.
		DocTreeNode[] nodes = ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2();
		if (nodes != null)
			selectedNode = nodes[0];

		setValid(false);
	}

	/** 
	 * Cleans up the command when it becomes idle
	 */
	public void cleanup() {
		((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
	}

	/**
	 * Callback on editor events.
	 */
	public void documentPerformed(DocumentEvent event) {
		switch (event.getType()) {
			// selection changed
			case 3 :		
				if (event.getNodes() != null && event.getNodes()[0] != null)
					selectedNode = event.getNodes()[0];
				else
					selectedNode = null;

				setValid(isSelectionValid(event.getNodes()));
				// This check runs after isSelectionValid so that a part-version root always
				// overrides it and leaves the command disabled. The cast assumes the tree root is
				// a VpmCorbaNode.
				if (selectedNode != null && ((VpmCorbaNode)((DefaultMutableTreeNode)selectedNode).getRoot()).
						getXNode().Type.equals("ENOVIA_VPMPartVersion")) {
					setValid(false);
				}
				break;
			case 4 :
				setValid(false);
				break;
			default :
				break;
		}
	}

	/**
	 * Check if the node is valid.
	 *
	 * @param nodes A array of nodes.
	 *
	 * @return <code>true</code> if the command is valid.
	 */
	private final boolean isSelectionValid(DocTreeNode[] nodes) {
		if (nodes == null)
			return false;
		int len = nodes.length;
		if (len == 0)
			return false;

		boolean result = false;
		// The scan stops at the first node that sets result to true. A null entry or any other
		// type leaves it false, and the scan goes on.
		for (int i = 0; i < len && !result; i++) {
			if (nodes[i] == null) {
				result = false;
			}
			// a document revision or file is valid only if that node has a parent.
			else if (nodes[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision") || nodes[i].getXNode().Type.equals("ENOVIA_VPMDocFile")) {
				// The parent test reads nodes[i], the document node found by the scan.
				if (((DefaultMutableTreeNode)nodes[i]).getParent() != null)
					result = true;
				else
					result = false;
			}
		}
		return result;
	}

	/**
	 * Sets the valid state of the command header.
	 *
	 * @param b state
	 */
	public void setValid(boolean b) {
		super.setValid(b);
	}
}
