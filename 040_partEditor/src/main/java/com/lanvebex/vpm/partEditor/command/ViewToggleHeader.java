/*
 * Keeps a view-toggle command's availability in step with the part tree. The header registers
 * itself as a tree-node listener once its master CATlet is set, and unregisters in cleanup. On an
 * unselected event it marks itself invalid. On a refresh it is enabled only when the refreshed
 * node is not the tree root and has real children to expand.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import javax.swing.tree.DefaultMutableTreeNode;

public class ViewToggleHeader
    extends CmdHeader
    implements partTreeNodeEventListener {

    /**
     * Starts disabled until a refresh reports an expandable node.
     */
    public ViewToggleHeader() {
        setEnabled(false);
        partEditorModel.partEditorTrace.println("ViewToggleHeader::ViewToggleHeader()");
    }

    /**
     * The superclass call must come first, because the tree sub-model is reached through the
     * master CATlet that it stores.
     */
    public void setMasterCATlet(ICATlet tlet) {
        super.setMasterCATlet(tlet);
        partEditorModel.partEditorTrace.println("ViewToggleHeader::setMasterCATlet()");
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);

    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
     */
    public void cleanup(){
        partEditorModel.partEditorTrace.println("ViewToggleHeader::cleanup()");
        // Removes the listener added in setMasterCATlet so the tree model stops calling back into
        // this header.
        super.cleanup();
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }
    public void partTreeNodeActionPerformed(partTreeNodeEvent e) {
        partEditorModel.partEditorTrace.println("in ViewToggleHeader::partTreeNodeActionPerformed",5);
        
        DefaultMutableTreeNode node=null;
        // Event types other than unselected and refreshed fall through the switch and leave the
        // state unchanged.
        switch(e.getType()){
            case partTreeNodeEvent.NODE_UNSELECTED:
                setValid(false);
                break;
            case partTreeNodeEvent.NODE_REFRESHED:
                node=e.getTreeNode();
                if(node!=null){
                    if(e.getTreeNode().getType().equals("PART_TREE_ROOT")){
                        setEnabled(false);
                    }
                    else{
                        // a single "NULL" child is only a placeholder, so the node is not expandable
                        boolean isExpandable=false;
                        // For example, a node with two children is expandable, and so is a node
                        // whose single child is any type but NULL. A node with no children, or
                        // with only a NULL child, is not.
                        if(node.getChildCount()>0){
                            isExpandable=true;
                            if(node.getChildCount()==1 && ((partTreeNode)node.getChildAt(0)).getNode().Type.equals("NULL"))
                                isExpandable=false;
                        }
                        if(isExpandable)
                            setEnabled(true);
                        else
                            setEnabled(false);
                    }
                }
                break;
        }
    }

    
    
}
