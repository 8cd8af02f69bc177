/*
 * Enables the subscribe command only when a single node other than the tree root is selected. The
 * header registers with the tree sub-model in setMasterCATlet and unregisters in cleanup.
 * NODE_REFRESHED recomputes the state, and NODE_UNSELECTED disables the command. Other event types
 * leave it as it was.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

/**
 * Command SubscribePartEditorHeader for the Part Editor.
 */
public class SubscribePartEditorHeader extends CmdHeader implements partTreeNodeEventListener{

    	/**
		Default constructor.
	*/
	public SubscribePartEditorHeader() {
		super();
	}

    /**
        Add current header's partTreeNodeEventListener.
    **/
	public void setMasterCATlet(ICATlet catlet){
		super.setMasterCATlet(catlet);
		// Disabled as soon as the master is set, until a refresh event reports a suitable
		// selection.
		setEnabled(false);
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);        
    }
    
    /**
        Remove current header's partTreeNodeEventListener.
    **/
    public void cleanup(){
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
        // The listener is removed before the base cleanup runs.
        super.cleanup();
    }

    /**
	*	Only 1 selected node (not PART_ROOT in the multi-select mode)
	*
    **/
    public void partTreeNodeActionPerformed(partTreeNodeEvent event) {
        partEditorModel.partEditorTrace.println("in SubscribePartEditorHeader::partTreeNodeActionPerformed", 5);
	    
	    switch (event.getType()) {
				case partTreeNodeEvent.NODE_REFRESHED: 
					partTreeNode lPTreeNode = event.getTreeNode();
					// multi-Node selected...
				    // OR PART_TREE_ROOT 
					if (lPTreeNode.getType().equals("PART_TREE_ROOT")) {
						setEnabled(false);
					} else {
        				// Counts the whole selection, not just the refreshed node. For example,
        				// two selected nodes give a length of 2 and disable the command.
        				if (((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes().length > 1) {
	    				    setEnabled(false);
	    				} else {
	    				    setEnabled(true);
	    				}
					}
		    	    break;
				case partTreeNodeEvent.NODE_UNSELECTED:
					setEnabled(false);
		    	    break;
	    }
	}
}
