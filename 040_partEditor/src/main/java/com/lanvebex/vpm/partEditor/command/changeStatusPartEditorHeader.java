/*
 * Keeps the change-status command's validity in step with the part tree. It listens for tree-node
 * events from the moment its master CATlet is set until cleanup.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

public class changeStatusPartEditorHeader
    extends CmdHeader
    implements partTreeNodeEventListener {

    /**
     * Starts disabled; validity is then set from tree events.
     */
    public changeStatusPartEditorHeader() {
        setEnabled(false);
        partEditorModel.partEditorTrace.println("changeStatusPartEditorHeader::copyPartEditorHeader()");
    }

    public void setMasterCATlet(ICATlet tlet) {
        super.setMasterCATlet(tlet);
        partEditorModel.partEditorTrace.println("changeStatusPartEditorHeader::setMasterCATlet()");
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);

    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
     */
    public void cleanup(){
        // Unregisters from the tree sub-model so this header stops receiving events.
        super.cleanup();
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }
    public void partTreeNodeActionPerformed(partTreeNodeEvent e) {
        partEditorModel.partEditorTrace.println("in changeStatusPartEditorHeader::partTreeNodeActionPerformed",5);
        partTreeNode node=null;
        switch(e.getType()){
            case partTreeNodeEvent.NODE_UNSELECTED:
                setValid(false);
                break;
            case partTreeNodeEvent.NODE_REFRESHED:
                node=e.getTreeNode();
				// With more than one node selected the command becomes invalid before the node
				// itself is checked, and the break leaves the switch early.
				if (((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes().length > 1) {
					setValid(false); 
					break;
				}
                if(node!=null){
                    // Only a locked part version qualifies. For example, a locked node of another
                    // type is invalid, and so is an unlocked part version. A null node leaves
                    // validity unchanged.
                    if(node.isLocked() && node.getType().equals("ENOVIA_VPMPartVersion"))
                        setValid(true);
                    else
                        setValid(false);
                }
                break;
        }
    }

    
    
}
