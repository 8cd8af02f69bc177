/*
 * Enables or disables the insert-document command from the first node selected in the master
 * catlet's document tree. setMasterCATlet registers the header as a document-model listener, takes
 * the current first selected node and runs setValidation. documentPerformed then updates that node
 * and re-runs the check, and cleanup removes the listener.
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

public class InsertDocInDocCATletHeader extends CmdHeader
	implements DocumentEventListener { 
	
	/**
	 * Only the first node of the selection is kept, and validity is judged from it alone.
	 */
	private DocTreeNode selectedNode;
	
	private LogonEvent logon;
	
	public InsertDocInDocCATletHeader() { }
	
    /**
     * Sets the catlet that will become the new master of this command
     *
     * @param tlet the master catlet
     */
    public void setMasterCATlet(ICATlet tlet) {
        super.setMasterCATlet(tlet);
        
		// With no document model, no listener is registered and selectedNode stays null, so
		// setValidation leaves the command disabled.
		if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null)
			((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
        DocTreeNode[] nodes = ((DocCATlet)getMasterCATlet()).getDocumentModel() != null ?
            ((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
        if (nodes != null)
            selectedNode = nodes[0];
        logon = ((DocCATlet)getMasterCATlet()).getLogonEvent();
        
        setValidation();
    }

    /**
     * Cleans up the command when it becomes idle
     */
    public void cleanup() {
		if (((DocCATlet)getMasterCATlet()).getDocumentModel() != null)        
        	((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
        logon = null;
    }       
    
    /**
     * Updates the command header validity
     */
    private void setValidation() {
    	// Disabled first and enabled only on a match, so a null node, a null XNode or an unlisted
    	// type leaves it disabled.
    	setEnabled(false);
    	if (selectedNode != null) {
        	if (selectedNode.getXNode() != null) {
        		XNode node = selectedNode.getXNode();
                // These three types enable the command whatever their lock; the five folder, part
                // and product types below need a lock whose substatus starts with "1" and whose
                // owner equals the current user, ignoring case.
                if (node.Type.equals("ENOVIA_V508GenericComp")) {
                	setEnabled(true);
                }
        		else if (node.Type.equals("ENOVIA_VPMProductRootClass")) {
					setEnabled(true);
				}
				else if (node.Type.equals("ENOVIA_VPMTPRelation")) {
					setEnabled(true);
				}
				else if (node.Type.equals("ENOVIA_VPMTPFolderVersion") ||
							node.Type.equals("VPMBOPartInstance") ||
							node.Type.equals("ENOVIA_VPMPartVersion") ||
							node.Type.equals("VPMBOProductInstance") ||
							node.Type.equals("ENOVIA_VPMProductSpecification")) {
						// enabled only when locked by the current user
						if (selectedNode.getLockStatus() != null &&
								selectedNode.getLockStatus().substatus.substring(0,1).equals("1") &&
								selectedNode.getLockStatus().owner.toLowerCase().equals(
										ENOVTypesManager.getCurrentUser().toLowerCase()))
							setEnabled(true);
				}   
        	}				
        }        	
    }
    
    /**
     * Callback on editor events
     */
	public void documentPerformed(DocumentEvent event) {
		// Type 3 replaces the kept node before checking, type 4 clears it and disables without
		// checking, type 7 re-checks the node already kept, and other types change nothing.
		switch (event.getType()) {						
			// selection changed
			case 3 :
				if (event.getNodes() != null && event.getNodes()[0] != null)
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
			default :									
				break;
		}
	}
}
