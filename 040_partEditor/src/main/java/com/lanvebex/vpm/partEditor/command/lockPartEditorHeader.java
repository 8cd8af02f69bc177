/*
 * Keeps a command header enabled only while a non-root tree node is current. The header starts
 * disabled and subscribes to the tree sub-model of its master CATlet once that CATlet is set. From
 * then on, tree node events switch its enabled state. If no tree sub-model is found, nothing is
 * subscribed and the header stays disabled.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;

public class lockPartEditorHeader extends CmdHeader implements partTreeNodeEventListener {

    protected partEditorModel partModel = null;
    protected partTreeSubModel treeSM = null;

    public lockPartEditorHeader() {
        super();
        // Stays disabled until a NODE_REFRESHED event arrives for a node that is not the tree
        // root.
        setEnabled(false);
        partEditorModel.partEditorTrace.println("lockPartEditorHeader()");
    }

    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        // The cast throws ClassCastException if the master CATlet's model is not a
        // partEditorModel.
        partModel = (partEditorModel) getMasterCATlet().getModel();
        partEditorModel.partEditorTrace.println("lockPartEditorHeader::setMasterCATlet()");
        treeSM = (partTreeSubModel) ((partEditorCATlet) getMasterCATlet()).getSubModel(partTreeSubModel.class);
        if (treeSM != null) {
            treeSM.addPartTreeNodeEventListener(this);
        } else {
            System.out.println("ERROR - lockPartEditorHeader:  partTreeSubModel is null - lock won't be enabled");
        }
    }

    public void cleanup() {
        // Relies on setMasterCATlet having found a tree sub-model, since treeSM is used here
        // without a null check.
        treeSM.removePartTreeNodeEventListener(this);
        super.cleanup();
    }

    public void partTreeNodeActionPerformed(partTreeNodeEvent ptne) {
        partEditorModel.partEditorTrace.println("in lockPartEditorHeader::partTreeNodeActionPerformed", 5);
        partTreeNode ptn = null;
        switch (ptne.getType()) {
            // context menu triggered
            case partTreeNodeEvent.NODE_UNSELECTED :
                this.setEnabled(false);
                break;
            // single node selected
            case partTreeNodeEvent.NODE_REFRESHED :
                // Context of selected node
                if (ptne.getTreeNode().getType().equals("PART_TREE_ROOT")) {
                    this.setEnabled(false);
                } else {
                    this.setEnabled(true);
                }
                break;
            default :
                break;
        }
    }


}
