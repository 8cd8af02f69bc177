package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

/**
 * Header for the copy command. Its validity follows the tree selection events of the master
 * CATlet.
 */
public class copyPartEditorHeader extends CmdHeader implements partTreeNodeEventListener
{
	public copyPartEditorHeader(){
		super();
		// by default the header button must be disabled and set in enable
		// state when the java bean has been dropped on a catlet
		setEnabled(false);
        partEditorModel.partEditorTrace.println("copyPartEditorHeader::copyPartEditorHeader()");
	}
	
	/**
	 * The listener is registered after super.setMasterCATlet(), because getMasterCATlet() is read
	 * back. The master must be a partEditorCATlet, or the cast throws.
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
        partEditorModel.partEditorTrace.println("copyPartEditorHeader::setMasterCATlet()");
        // Listen the master catlet partTreeNodeEvent
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
	}
    	
    /**
     * Unregisters before super.cleanup(), undoing the registration made in setMasterCATlet.
     */
    public void cleanup(){
        // Remove the header from the catlet's partTreeNodeEventListener
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
        super.cleanup();
    }
        
    /**
     * Only event types 40 and 20 change validity. Any other type leaves the header as it was.
     */
    public void partTreeNodeActionPerformed(partTreeNodeEvent evt) {
    	partEditorModel.partEditorTrace.println("in copyPartEditorHeader::partTreeNodeActionPerformed", 5); 
        partTreeNode  treeNode = null;
        // Enable the header if it allowed
        switch(evt.getType())
        {
            // Type 40 carries a node. Only part versions and assembly relations can be copied, and
            // a null node invalidates the header.
            case partTreeNodeEvent.NODE_REFRESHED:
                treeNode = evt.getTreeNode();
                //Enable the header button and menu item if it is a reference or an Instance
                if(treeNode!=null && (treeNode.getType().equals("ENOVIA_VPMPartVersion") || treeNode.getType().equals("ENOVIA_VPMAssemblyRelation") )){
                    setValid(true);
                }else{
                    setValid(false);
                }
                break;
            // Type 20 always invalidates, whatever the selection.
            case partTreeNodeEvent.NODE_UNSELECTED:
	        //Disable the header button and menu item
   		setValid(false);
                break;
        }
    }

}
