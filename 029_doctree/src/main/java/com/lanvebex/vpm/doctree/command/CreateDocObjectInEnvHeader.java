/*
 * Decides whether the create-document command is enabled, based on the first node selected in the
 * master DocCATlet's document model. setMasterCATlet registers this header as a document event
 * listener, picks up the current selection and logon event, and runs the check. documentPerformed
 * then repeats the check as selection events arrive. cleanup must run to unregister the listener
 * and drop the held node.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class CreateDocObjectInEnvHeader extends CmdHeader implements DocumentEventListener {

	private LogonEvent logon = null;
	private DocTreeNode selectedNode = null;

    public void setMasterCATlet(ICATlet catlet) {
		System.out.println("call CreateDocObjectInEnvHeader");
    	super.setMasterCATlet(catlet);
		// Once registered, documentPerformed receives model events until cleanup removes this
		// listener.
		if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null) {
			((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
    	}
		DocTreeNode[] originArray = ((DocCATlet) getMasterCATlet()).getDocumentModel() != null ?
			((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
		// Only the first selected node is used. With no model or no selection it stays null, so
		// setValidation leaves the command disabled.
		if(originArray != null)
			selectedNode = originArray[0];
    	logon = ((DocCATlet) getMasterCATlet()).getLogonEvent();
    	setValidation();
    }

	public void cleanup() {
		if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null) {
			((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
		}
		selectedNode = null;
		logon = null;
	}

    private void setValidation(){		
    	// Disabling first means every early return, and every type not listed below, ends
    	// disabled.
    	setEnabled(false);
		if (selectedNode == null || selectedNode.getXNode() == null)
			return;
			
		XNode xnode = selectedNode.getXNode();
		// Root, specification, relation and class types enable without any lock check.
		if (xnode.Type.equals("ENOVIA_V508GenericComp") || xnode.Type.equals("ENOVIA_VPMProductRootClass") || xnode.Type.equals("ENOVIA_VPMProductSpecification") 
			|| xnode.Type.equals("ENOVIA_VPMTPRelation") || xnode.Type.equals("ENOVIA_VPMProductClass") )
			setEnabled(true);
		else if(xnode.Type.equals("ENOVIA_VPMTPFolderVersion") || xnode.Type.equals("VPMBOPartInstance") || xnode.Type.equals("VPMBOProductInstance")) {
			// These types need a lock flag in the first or second substatus character and the lock
			// owner must equal the current user, ignoring case. Substatus "01" with owner "ABC"
			// and current user "abc" enables.
			if (selectedNode.getLockStatus() != null && (selectedNode.getLockStatus().substatus.substring(0, 1).equals("1") || selectedNode.getLockStatus().substatus.substring(1, 2).equals("1"))) {
				// only the lock owner may create
				if( selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) )
					setEnabled(true);
			}
		} 
		else if (xnode.Type.equals("ENOVIA_VPMPartVersion")) {
			// Part versions look only at the first substatus character.
			if(selectedNode.getLockStatus() != null && selectedNode.getLockStatus().substatus.substring(0, 1).equals("1")) {
				if( selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) )	
    				setEnabled(true);
			}
		}
}

    public void documentPerformed(DocumentEvent event) {
    	switch (event.getType()) {
    	// Type 3 replaces the node with the event's first node, or null, and rechecks. Type 4
    	// clears it and disables. Type 7 rechecks the same node.
    	case 3 :
			if(event.getNodes() != null && event.getNodes()[0] != null)
    			selectedNode = event.getNodes()[0];
			else
    			selectedNode = null;
    		setValidation();
    		break;
    	case 4 :
			selectedNode = null;
    		setEnabled(false);
    		break;
    	case 7 :
    		setValidation();
		break;
    	}
    }
}
