/*
 * Enables the transfer command only when the refreshed node is a locked ENOVIA_VPMPartVersion. The
 * header starts disabled. It listens to the tree sub-model from setMasterCATlet until cleanup. On
 * NODE_UNSELECTED it marks itself invalid with setValid rather than disabling itself. A
 * NODE_REFRESHED event with a null node leaves the state unchanged.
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
 * TransferCommandHeader for the Part Editor.
 */
public class TransferCommandHeader extends CmdHeader implements partTreeNodeEventListener{
        
	/**
		Constructor. 
		Initialise enable modes.
	*/
	public TransferCommandHeader() {
		super();
		// Disabled until a refresh event reports a locked part version.
		setEnabled(false);
		partEditorModel.partEditorTrace.println("TransferCommandHeader::ReplaceHeader()");
	}

    /**
        Add current header's partTreeNodeEventListener.
    **/
	public void setMasterCATlet(ICATlet catlet){
		super.setMasterCATlet(catlet);
		partEditorModel.partEditorTrace.println("TransferCommandHeader::setMasterCATlet()");
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }
    
    /**
        Remove current header's partTreeNodeEventListener.
    **/
    public void cleanup(){
		partEditorModel.partEditorTrace.println("TransferCommandHeader::cleanup()");
        // The base cleanup runs before the listener is removed from the tree sub-model.
        super.cleanup();
		((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }	

    /**
	*	Enabled when the selected node is a locked part version.
	*
    **/
    public void partTreeNodeActionPerformed(partTreeNodeEvent event) {
        
		partEditorModel.partEditorTrace.println("in TransferCommandHeader::partTreeNodeActionPerformed", 5);
		
	    partTreeNode nodePV = null;
	    
	    switch (event.getType()) {
				case partTreeNodeEvent.NODE_REFRESHED: 
					partTreeNode lPTreeNode = event.getTreeNode();
					if (lPTreeNode != null) {
						// Both conditions must hold. An unlocked part version, or a locked node of
						// another type, disables the command.
						if (lPTreeNode.getType().equals("ENOVIA_VPMPartVersion") && lPTreeNode.isLocked()) {
							setEnabled(true);
						} else {
							setEnabled(false);
						}
					}
		    	    break;
				case partTreeNodeEvent.NODE_UNSELECTED:
					// This case changes validity, not enablement, so the last enabled state set by
					// a refresh is kept.
					setValid(false);
		    	    break;
	    }
	}
}
