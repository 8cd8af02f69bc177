/*
 * Copies part tree nodes, first to the server through the part model and then, only if that
 * succeeds, to the shared clipboard. The nodes normally come from the current tree selection.
 * setObjects can preset them for a cut, and the flag it raises makes start skip reading the
 * selection; stop lowers that flag again. The status bar reports success or failure, after which
 * the command deselects itself and cleans up.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Transferable;

public class copyPartEditor extends defaultCommandPartEditor {

	/**
	 * The nodes to copy, either preset by setObjects or read from the selection in start.
	 */
	private partTreeNode[] pNodes = null;
	private boolean invokedFromCut = false;

	public void initialize() {
		partEditorModel.partEditorTrace.println("copyPartEditor::initialize()");
		super.initialize();
	}

	public void start() {
		partEditorModel.partEditorTrace.println("copyPartEditor:start()");
		super.start();

		// when invoked from cut, the nodes were already given through setObjects
		if (invokedFromCut == false)
			pNodes = partCATlet.getTreeSubModel().getSelectedNodes();

		// Zero means success. -1 marks an empty selection, and any other value comes from copySeq.
		int copysuccesstoserver = 0;
		if (pNodes == null) {
			copysuccesstoserver = -1;
			System.out.println("copyPartEditor - no object to copy - copy should be unavailable");
		} else {
			copysuccesstoserver = copyToServer(pNodes);
			if (copysuccesstoserver == 0)
				copyToClipboard(pNodes);
		}

		String sbTxt = null;
		if (copysuccesstoserver == 0)
			sbTxt = VpmLanguage.VPMPartEditorRB.getString("SBCopy");
		else
			sbTxt = VpmLanguage.VPMPartEditorRB.getString("SBFailed");
		((ToolbarContainer) partCATlet).displayStatusBarMessage(sbTxt);

		fireCommandEvent(new CommandEvent(this, this,
				CommandEvent.UNSELECTED));

		cleanup();

	}

	public void stop() {
		partEditorModel.partEditorTrace.println("copyPartEditor::stop()");
		invokedFromCut = false;
		super.stop();
	}

	public void suspend() {
		partEditorModel.partEditorTrace.println("copyPartEditor::suspend()");
		super.suspend();
	}

	public void resume() {
		partEditorModel.partEditorTrace.println("copyPartEditor::resume()");
		super.resume();
	}

	private void copyToClipboard(partTreeNode[] pNodes) {
		int size = pNodes.length;
		XNodeFlavor[] xnflavor = new XNodeFlavor[size];

		for (int i = 0; i < size; i++)
			xnflavor[i] = new XNodeFlavor(((VpmCorbaNode) pNodes[i]).getXNode());

		Transferable transfer = null;

		// A single node is wrapped as a single-node flavor and several nodes as a sequence. For
		// example, three nodes give one sequence of three flavors.
		if (size == 1)
			transfer = new QueryXNodeFlavor(xnflavor[0]);
		else
			transfer = new QueryXNodeSeqFlavor(xnflavor);

		VPMClipboard.clipboard.setContents(transfer, null);

	}

	private int copyToServer(partTreeNode[] copiedNodes) {
		int returnvalue = 0;

		int size = copiedNodes.length;
		XNode[] xnodes = new XNode[size];
		for (int i = 0; i < size; i++)
			xnodes[i] = ((VpmCorbaNode) copiedNodes[i]).getXNode();
		// The whole array is sent in one copySeq call, and its result goes back to start
		// unchanged.
		returnvalue = partModel.copySeq(xnodes);

		return returnvalue;
	}

	/**
	 * Must be called before start for the preset nodes to be used.
	 */
	public void setObjects(partTreeNode[] objects) {
		pNodes = objects;
		invokedFromCut = true;
	}

}
