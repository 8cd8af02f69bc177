/*
 * Enables or disables the bookmark command as the part tree selection changes. The header attaches
 * itself as a tree-node listener when its master CATlet is set, and detaches in cleanup. Each
 * refresh event re-checks the node type and how many nodes are selected.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

public class bookmarkPartEditorHeader
    extends CmdHeader
    implements partTreeNodeEventListener {

    /**
     * Disabled until a refresh reports a suitable selection.
     */
    public bookmarkPartEditorHeader() {
        setEnabled(false);
        partEditorModel.partEditorTrace.println("bookmarkPartEditorHeader::bookmarkPartEditorHeader()");
    }

    public void setMasterCATlet(ICATlet tlet) {
        super.setMasterCATlet(tlet);
        partEditorModel.partEditorTrace.println("bookmarkPartEditorHeader::setMasterCATlet()");
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);

    }

    /**
     * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
     */
    public void cleanup(){
        // Detaches the listener so the tree model no longer notifies this header.
        super.cleanup();
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }
    public void partTreeNodeActionPerformed(partTreeNodeEvent e) {
        partEditorModel.partEditorTrace.println("in bookmarkPartEditorHeader::partTreeNodeActionPerformed",5);
        
        switch(e.getType()){
            case partTreeNodeEvent.NODE_UNSELECTED:
                setEnabled(false);
                break;
            case partTreeNodeEvent.NODE_REFRESHED:
                // Example: refreshing a non-root node while one node is selected enables the
                // command. Refreshing the root, or having two or more nodes selected, disables it.
                if(e.getTreeNode().getType().equals("PART_TREE_ROOT")){
                    setEnabled(false);
                }
                else if (((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes().length > 1) {
                    // bookmarks are created for a single selection only
                    setEnabled(false);
                }
                else
                    setEnabled(true);
                break;
        }
    }

    
    
}
