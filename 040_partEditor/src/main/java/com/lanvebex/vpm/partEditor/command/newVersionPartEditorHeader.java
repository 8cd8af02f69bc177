/*
 * Enables or disables the new-version command from part-tree events. It registers with the tree
 * sub-model when given its master CATlet and deregisters in cleanup, so setMasterCATlet must run
 * before cleanup. On a refresh it enables the command for a single selected part version that
 * passes the "version" CommandManager check and, if its XNode is a part version, is locked by the
 * current user at both master and version level. Unselecting marks it not valid.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class newVersionPartEditorHeader extends CmdHeader
                      implements partTreeNodeEventListener {

    public newVersionPartEditorHeader() {
        // Starts disabled until a refresh event decides.
        setEnabled(false);
        partEditorModel.partEditorTrace.println("newVersionPartEditorHeader::copyPartEditorHeader()");
    }

    public void setMasterCATlet(ICATlet catlet) {
        partEditorModel.partEditorTrace.println("newVersionPartEditorHeader::setMasterCATlet()");
        super.setMasterCATlet(catlet);
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }

    public void cleanup() {
      partEditorModel.partEditorTrace.println("newVersionPartEditorHeader::cleanup()");
      super.cleanup();
      ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }

    public void partTreeNodeActionPerformed(partTreeNodeEvent ntee) {
        partEditorModel.partEditorTrace.println("in newVersionPartEditorHeader::partTreeNodeActionPerformed", 5);
	CommandManager cmdMgr = null;
        switch(ntee.getType()) {

		case partTreeNodeEvent.NODE_REFRESHED:
	    		partTreeNode treeNode = ntee.getTreeNode();
	    		if ( treeNode != null){
	    			String userName = ENOVTypesManager.getCurrentUser().toUpperCase();
	    			XNode xnode = ((VpmCorbaNode)treeNode).getXNode();
				// The upper-cased current user must equal the lockUser attribute of both the part
				// master and the part version; if either differs, the command is disabled and
				// break leaves the switch, skipping the checks below.
				if (xnode != null && xnode.Type.equals("ENOVIA_VPMPartVersion")) {
					boolean isUserPart = (userName.equals(VpmUtilities.getAttributeValue ("lockUser","ENOVIA_VPMPartMaster",xnode)));
					boolean isUserPartVersion = (userName.equals(VpmUtilities.getAttributeValue ("lockUser","ENOVIA_VPMPartVersion",xnode)));
					if( (isUserPart == true) && (isUserPartVersion == true) ){
						if (((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes().length > 1) {
            						this.setEnabled(false);
						} else {	
							this.setEnabled(true);
						}
					} else {
						this.setEnabled(false);
						break;
					}
				}
                	  	// This check runs for any non-null refreshed node, and its result
                	  	// overrides the state set above; a part version locked by the user ends
                	  	// disabled when two nodes are selected.
                	  	cmdMgr =  new CommandManager("version");
                    		if (cmdMgr.isValidCommand(((VpmCorbaNode)treeNode).getXNode())) {
                          		if (((treeNode.getType()).equals("ENOVIA_VPMPartVersion"))==true) {
					    if (((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes().length > 1) {
            				    	    this.setEnabled(false);
					    	}
					    else {
						this.setEnabled(true);
					    }
					}
			    	        else {
					    this.setEnabled(false);
					}
		    	   	}
			    	else {
					this.setEnabled(false);
					    }
		    	   	// An unlocked node is marked not valid whatever the enabled state is.
		    	   	if (ntee.getTreeNode().isLocked()==false){
		    	  		 setValid(false);
		    	   	}
		    	   }
		    	   break;
            	case partTreeNodeEvent.NODE_UNSELECTED:
            	     setValid(false);
             		break;
		 default:
			break;

        }

    }

}
