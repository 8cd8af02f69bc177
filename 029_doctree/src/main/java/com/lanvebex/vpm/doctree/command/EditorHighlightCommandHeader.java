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
 * <b>Role</b>:<br>
 * The purpose of this class is to manage the display (enabled/disabled) of a menu button for "Highlight" action.<br>
 */
public class EditorHighlightCommandHeader extends CmdHeader implements DocumentEventListener {
   
	
    private DocTreeNode selectedNode = null;

	/**
     * <br>Role: Establishes the master CATLet.
     * <br>Input parameters: 
     * <br><b>- a CATLet.</b>
     */    
	public void setMasterCATlet(ICATlet catlet) {
	    super.setMasterCATlet(catlet);
        ((DocCATlet)getMasterCATlet()).getDocumentModel().addDocumentEventListener(this);

        // Seeds selectedNode from the selection already present, keeping only its first node.
        DocTreeNode[] selnod =((DocCATlet)getMasterCATlet()).getDocumentModel().getSelectedNodes2();
        if( selnod != null ) {
    	    selectedNode = selnod[0];
        }

	    // The button starts disabled until a selection event re-evaluates it.
	    setValid(false);
	}
	
	
    public void cleanup() {
        ((DocCATlet)getMasterCATlet()).getDocumentModel().removeDocumentEventListener(this);
    }


	/**
     * <br>Role: Specifies the valid state according to the event node.
     * <br>Input parameters: 
     * <br><b>- a DocumentEvent.</b>
     */    
    public void documentPerformed(DocumentEvent docEvt) {
        switch(docEvt.getType()){
			case 3 : // node selected
            	if( docEvt.getNodes() != null && docEvt.getNodes()[0] != null ) { 
            	    selectedNode = docEvt.getNodes()[0];
            	} else {
            	    selectedNode = null;
            	}
	            setValid( isSelectionValid(docEvt.getNodes()) );

    	        VpmCorbaNode root = (VpmCorbaNode) ((DefaultMutableTreeNode)selectedNode).getRoot();
        	    
            	// This check runs after validity and can only disable: any selection under an
            	// ENOVIA_VPMPartVersion root disables the button.
            	if( root.getXNode().Type.equals("ENOVIA_VPMPartVersion") ) {
                	setValid(false);
            	}
   	    	    break;
   	        // Type 4 always disables; other event types leave the state unchanged.
   	        case 4 :
	    		setValid(false);
	            break;
		}    
    }


    /**
     * True once any non-null node is an ENOVIA_VPMDocumentRevision or ENOVIA_VPMDocFile that
     * has a parent; an empty array gives false.
     */
    private final boolean isSelectionValid(DocTreeNode[] nodes) {
        boolean res;
        
        int n = nodes.length;
        if ( n == 0 )
            return( false );
        
        res = false;        
        for ( int i = 0; i < n && !res; i++ ) {
			if( nodes[i] == null ) {
            	res = false;
            } else if ( nodes[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision") || nodes[i].getXNode().Type.equals("ENOVIA_VPMDocFile") ) {
	           	if( ((DefaultMutableTreeNode)nodes[i]).getParent() != null )
                	res = true;
                else 
                	res = false;
            }
    	}
		
		return( res );
    }


	/**
     * <br>Role: Specifies whether the command button is valid.
     * <br>Input parameters: 
     * <br><b>- the command button state.</b>
     */    
    public void setValid(boolean valid) {
        super.setValid(valid);
    }
}
