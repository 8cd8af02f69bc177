/*
 * Enables the replace command only when the tree submodel reports a locked assembly relation whose
 * parent is also locked and passes the "insert" command check. The header starts disabled.
 * setMasterCATlet registers it as a partTreeNode listener, which requires a partEditorCATlet
 * master, and cleanup() unregisters it. Event type 20 marks the command invalid and type 40
 * recomputes the enabled state; other types change nothing.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is the replace of a Assembly Relation sub command
 */
public class ReplaceHeader extends CmdHeader implements partTreeNodeEventListener {
    /**
     * ReplaceHeader constructor comment.
     */
    public ReplaceHeader() {
        super();
        super.setEnabled(false);
        partEditorModel.partEditorTrace.println("ReplaceHeader::ReplaceHeader()");
    }

    /**
     * Set the masterCATlet.
     * 
     */
    public void setMasterCATlet(ICATlet aMasterCATlet) {
        super.setMasterCATlet(aMasterCATlet);
        partEditorModel.partEditorTrace.println("ReplaceHeader::setMasterCATlet()");
        ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }

    /**
     * Called when this command is no longer in use. Removes listeners
     */
    public void cleanup() {
        partEditorModel.partEditorTrace.println("ReplaceHeader::cleanup()");
        super.cleanup();
        ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }

    /**
     * For type 40, a non-null node that is not an assembly relation leaves the enabled state
     * untouched. A relation with no parent keeps parentLocked and parentValid false, so it is
     * disabled even when locked. A locked relation under a locked, insert-valid parent is enabled.
     */
    public void partTreeNodeActionPerformed(partTreeNodeEvent partTreeNodeEvent) {
        partEditorModel.partEditorTrace.println("in ReplaceHeader::partTreeNodeActionPerformed", 5);
        partTreeNode treeNode = null;
        boolean parentLocked = false;
        boolean parentValid = false;
        int i = 0;

        switch (partTreeNodeEvent.getType()) {
        case 20:
            super.setValid(false);
            break;

        case 40:
            treeNode = partTreeNodeEvent.getTreeNode();
            if (treeNode != null && treeNode.getType().equals("ENOVIA_VPMAssemblyRelation")) {
                partTreeNode parentTreeNode = (partTreeNode) ((DefaultMutableTreeNode) treeNode).getParent();
                if (parentTreeNode != null) {
                    CommandManager vc = new CommandManager("insert");
                    // Validity is asked of a CommandManager for "insert" against the parent's
                    // XNode.
                    parentValid = (vc.isValidCommand(((VpmCorbaNode) parentTreeNode).getXNode()));
                    parentLocked = parentTreeNode.isLocked();
                }
                boolean locked = treeNode.isLocked();
                if ((parentLocked) && (parentValid) && (locked))
                    super.setEnabled(true);
                else
                    super.setEnabled(false);
            }
            break;
        }
    }
}
