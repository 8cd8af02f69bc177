/*
 * Enables or disables the special paste command by checking what the clipboard holds and which
 * node is selected in the document tree. setMasterCATlet registers this header as a document model
 * listener and a clipboard property listener, records the first selected node and runs
 * setValidation; cleanup removes both registrations. Clipboard changes named "VPMUsualDesktop" and
 * document events of types 3 and 7 run setValidation again, while type 4 clears the selection and
 * disables the command. setValidation disables first and enables only when the clipboard object
 * has an accepted type and the selected node passes its type, lock and isPastable checks.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeEvent;
import java.io.IOException;

public class PasteSpecialInDocCATletHeader extends CmdHeader implements DocumentEventListener {
	
/**
 * First selected node of the document model, or null when nothing is selected; replaced by type 3
 * document events and cleared by type 4 events and cleanup.
 */
private DocTreeNode selectedNode = null;
private LogonEvent logon = null;
private Transferable dataTransferable = null;
/**
 * The single clipboard object that isObjectOKToPaste examines; setValidation assigns it before
 * each check.
 */
private XNodeFlavor Xnode = null;
private XNodeFlavor[] Xnodes = null;
//to check if the object to paste is of recognized type
private boolean objectOKToPaste = false;
protected static Trace DocumentTrace = Trace.getInstance("Folder Model"); 

/**
 * Registers this header as listener of the document model and of the clipboard,
 * then validates the button state.
 */
public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);

	//add this CATlet header to have the Document model listeners	
	if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null) { 
		((DocCATlet) getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);
	}	
	//get selected nodes
	DocTreeNode[] selectedNodes = ((DocCATlet) getMasterCATlet()).getDocumentModel() != null ?
		((DocCATlet) getMasterCATlet()).getDocumentModel().getSelectedNodes2() : null;
	if (selectedNodes != null) {
		this.selectedNode = selectedNodes[0];
	}

	logon = ((DocCATlet) getMasterCATlet()).getLogonEvent();
	VPMClipboard.clipboard.addPropertyChangeListener(this);
	setValidation();
}

/**
 * Accepts document revisions, folder versions and doc files; any other type keeps the paste
 * command disabled.
 */
private boolean isObjectOKToPaste(){

				if(Xnode.getType().equals("ENOVIA_VPMDocumentRevision")|| Xnode.getType().equals("ENOVIA_VPMTPFolderVersion")||
					Xnode.getType().equals("ENOVIA_VPMDocFile")||
				 Xnode.getType().equals("ENOVIA_VPMDocumentRevision")){
		return true;
	} else 
		return false;

}

public void propertyChange(PropertyChangeEvent pce){
	
	DocumentTrace.println("LISTENING to clipboard!!!!");
	
	// Other clipboard property names are ignored, so only this one refreshes the button state.
	if ( pce.getPropertyName().equals("VPMUsualDesktop") ) {
		DocumentTrace.println("The property Name is VPMUsualDesktop!!!!");
		setValidation();
	}
	
	
}

/**
 * Undoes both registrations made in setMasterCATlet, so no further clipboard or document events
 * reach this header.
 */
public void cleanup() {
	VPMClipboard.clipboard.removePropertyChangeListener(this);
	//remove from listeners	
	if (((DocCATlet) getMasterCATlet()).getDocumentModel() != null) {
		((DocCATlet) getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
	}	
	logon = null;
	selectedNode = null;
}

/**
 * Validate button states according to selection.
 *
 */
private void setValidation(){
	//by default the button should be disabled
	setEnabled(false);
	// Reset first, so an empty, unreadable or unrecognized clipboard leaves the command disabled.
	objectOKToPaste = false;

	//-Get the data from the clipboard
	dataTransferable = VPMClipboard.clipboard.getContents(this);
		
	// Flavor and IO failures are swallowed here; objectOKToPaste then stays false and the command
	// stays disabled.
	try{
		if (dataTransferable != null){
			if(dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) { 
				DocumentTrace.println("Single object is in the clipboard");
				Xnode = (XNodeFlavor)dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
				objectOKToPaste = isObjectOKToPaste();
			}else if(dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
				Xnodes = (XNodeFlavor[])dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
				// A sequence of one object is handled like a single object; a sequence of two or
				// more leaves objectOKToPaste false, so multi-object clipboards never enable the
				// command here.
				if(Xnodes != null && Xnodes.length == 1){
					Xnode = Xnodes[0];
					objectOKToPaste = isObjectOKToPaste();
					Xnodes = null;
				}				
			}
		}	
	} catch(UnsupportedFlavorException uf){
	} catch(IOException io){
	}
	
	// With no selection the command stays disabled, whatever the clipboard holds.
	if (selectedNode == null || selectedNode.getXNode() == null) {
		return;
	}
	XNode xSelected = selectedNode.getXNode();

	DocumentTrace.println("selectedNode and selectedNode.getXNode() are not NULL!!");
	DocumentTrace.println("xnode type is " +xSelected.Type);
	DocumentTrace.println("objectOKToPaste is "+objectOKToPaste);

	// Product-side types need only isPastable and an accepted clipboard object, with no lock
	// check; VPMBOProductInstance also appears in the second group, but this first branch is the
	// one that handles it.
	if( xSelected.Type.equals("ENOVIA_V508GenericComp") || 
			xSelected.Type.equals("ENOVIA_VPMProductRootClass") || 
			xSelected.Type.equals("VPMBOProductInstance") || 
			xSelected.Type.equals("ENOVIA_VPMProductSpecification") || 
			xSelected.Type.equals("ENOVIA_VPMTPRelation") || 
			xSelected.Type.equals("ENOVIA_VPMProductClass") ) {

		DocumentTrace.println("isPastable is " +((DocCATlet) getMasterCATlet()).getDocumentModel().isPastable(xSelected,0));
		if(((DocCATlet) getMasterCATlet()).getDocumentModel().isPastable(xSelected,0) && objectOKToPaste){
	  	  setEnabled(true);
		}
 	} else
 	 if(xSelected.Type.equals("ENOVIA_VPMTPFolderVersion") || xSelected.Type.equals("VPMBOPartInstance") ||
  	 	  xSelected.Type.equals("ENOVIA_VPMPartVersion") || xSelected.Type.equals("VPMBOProductInstance") ) {
  		  
  		  if (selectedNode.getLockStatus() != null) {
  		  	DocumentTrace.println("getLockStatus is not NULL");
  		    DocumentTrace.println("substring is "+selectedNode.getLockStatus().substatus.substring(0, 1));
  		    DocumentTrace.println("lock owner is "+selectedNode.getLockStatus().owner.toLowerCase());
  		  }
  		  
  		  // the node must be locked by the current user
  		  if (   selectedNode.getLockStatus()!=null &&
  		  	     selectedNode.getLockStatus().substatus.substring(0, 1).equals("1") &&
  		  		selectedNode.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()) && 
  		  	    ((DocCATlet) getMasterCATlet()).getDocumentModel().isPastable(xSelected,0) && objectOKToPaste){
	  	 		setEnabled(true);
  		  }
       	}
}


public void documentPerformed(DocumentEvent e) {
	// Type 3 takes the event's first node as the new selection and revalidates, type 4 clears the
	// selection and disables without reading the clipboard, type 7 revalidates with the current
	// selection, and every other type is ignored.
	switch (e.getType()) {
		case 3 : {
			if (e.getNodes() != null && e.getNodes()[0] != null) {
				selectedNode = e.getNodes()[0];
			} else {
				selectedNode = null;
			}
			setValidation();
			break;
		}
		case 4 : {
			selectedNode = null;
			this.setEnabled(false);
			break;
		}
		case 7 : {
			setValidation();
			break;
		}
		default :
			break;
	}
}
}
