package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

/**
 * Header for the cut command. Its enabled state is recomputed from the tree selection of the
 * master CATlet.
 */
public class cutPartEditorHeader extends CmdHeader implements partTreeNodeEventListener
{
	public cutPartEditorHeader(){
		super();
		// by default the header button must be disabled and set in enable
		// state when the java bean has been dropped on a catlet
		setEnabled(false);
        partEditorModel.partEditorTrace.println("copyPartEditorHeader::cutPartEditorHeader()");
	}
	
	/**
	 * The listener is registered after super.setMasterCATlet(), because getMasterCATlet() is read
	 * back. The master must be a partEditorCATlet.
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
        partEditorModel.partEditorTrace.println("cutPartEditorHeader::setMasterCATlet()");
        // Listen the master catlet partTreeNodeEvent
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
	}
    	
    /**
     * Unregistration runs after super.cleanup(), so getMasterCATlet() must still return the catlet
     * at that point.
     */
    public void cleanup(){
        partEditorModel.partEditorTrace.println("cutPartEditorHeader::cleanup()");
        super.cleanup();
        // Remove the header from the catlet's partTreeNodeEventListener
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }
        
    public void partTreeNodeActionPerformed(partTreeNodeEvent evt) {
    	partEditorModel.partEditorTrace.println("in cutPartEditorHeader::partTreeNodeActionPerformed", 5);
        // Enable the header. if it allowed
        partTreeNode[]  objectsSelected =null;
        // Event types 20, 30 and 40 all re-evaluate the current selection. Other types leave the
        // state unchanged.
        switch(evt.getType())
        {
            case partTreeNodeEvent.NODE_UNSELECTED:
            case partTreeNodeEvent.NODE_SELECTED_OR_UNSELECTED:
            case partTreeNodeEvent.NODE_REFRESHED:
                objectsSelected = ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes();
                // A null or empty selection disables the header.
                if( (objectsSelected !=null) &&(objectsSelected.length >= 1) ){
                    int i=0;
                    // stop at the first selected node that is not locked
                    for(i=0; (objectsSelected !=null) &&(i< objectsSelected.length); i++){
                        if(!objectsSelected[i].isLocked()) break;
                    }
                    // i reaches the length only when every selected node is locked. With three
                    // nodes and the second unlocked, i stops at 1 and the header is disabled.
                    if( i == objectsSelected.length){
                        // So enable the header and menu item
                        setEnabled(true);
                    }else{
                        // So disable the header and menu item
                        setEnabled(false);
                    }   
                }else{
	        //Disable the header button and menu item
   		   setEnabled(false);
                }
                break;
        }  // end switch
    }
}
