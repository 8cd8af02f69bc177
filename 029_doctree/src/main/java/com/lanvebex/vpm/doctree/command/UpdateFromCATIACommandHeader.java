/*
 * Keeps the update-from-CATIA command visible and makes it valid only when the selection holds a
 * document revision or document file that is not checked in. setMasterCATlet registers this header
 * as a document-event listener and starts it invalid; cleanup removes that listener. Selection
 * events recompute validity, and unselection events clear it.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class UpdateFromCATIACommandHeader extends CmdHeader implements DocumentEventListener {

	public UpdateFromCATIACommandHeader() {
		super();

		setVisible(true);
	}

	public void setMasterCATlet(ICATlet caTlet) {
		super.setMasterCATlet(caTlet);

		DocumentModel model = ((DocCATlet) getMasterCATlet()).getDocumentModel();
		model.addDocumentEventListener(this);

		setValid(false);
	}
  
	private boolean enableDisableCmd() {
		boolean val = false;
		// Scans the model's whole current selection, not the event's nodes. Nodes with no XNode,
		// or of any other type, are skipped.
		DocTreeNode[] selectedNodes = ((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2();
		for (int i = 0; i < selectedNodes.length; i++) {
			DocTreeNode node = selectedNodes[i];
			if (node == null || node.getXNode() == null) {
				continue;
			}
	
			XNode xNode = node.getXNode();
			if (xNode != null
				&& (
				xNode.Type.equals("ENOVIA_VPMDocumentRevision")
					|| xNode.Type.equals("ENOVIA_VPMDocFile")) == false) {
				continue;
			}

			// The attribute is looked up under the revision type name even for document-file
			// nodes.
			String ver = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", xNode);
	
			System.out.println("UpdateFromCATIACommandHeader: DocCheckedInStatus is " + ver);

			// A null or "TRUE" value on any qualifying node returns false at once. The result is
			// true only when at least one qualifying node exists and none is checked in; for
			// example, one unchecked revision plus one checked-in file gives false.
			if (ver == null || ver.equalsIgnoreCase("TRUE") ) {
				return false;				
			} else {
				val = true;
			}
			
		}
		return val;
	}
	
	public void cleanup() {
		DocumentModel model = ((DocCATlet) getMasterCATlet()).getDocumentModel();
		model.removeDocumentEventListener(this);
	}

	public void documentPerformed(DocumentEvent event) {		

		// Any other event type leaves validity unchanged.
		switch (event.getType()) {
			// selection
			case 3 :
				setValid(isSelectionValid(event.getNodes()));
				break;
			// unselection
			case 4 :
				setValid(false);
				break;
			default :
				break;
		}
	}

	private final boolean isSelectionValid(DocTreeNode[] nodes) {
		final int length = nodes.length;
		if (length == 0)
			return false;

		boolean value = false;
		// The loop stops at the first node that sets value to true. Because enableDisableCmd
		// checks the full selection, it returns the same answer for every matching node.
		for (int i = 0; i < length && value == false; i++)
			if (nodes[i] == null) {
				value = false;
			}
			else if (
				(nodes[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
					|| nodes[i].getXNode().Type.equals("ENOVIA_VPMDocFile")) == true) {
					value = enableDisableCmd();
			}

		return value;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	public void setValid(boolean valid) {
		super.setValid(valid);
	}

}
