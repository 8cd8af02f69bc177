/*
 * Drives the validity and enabled state of the new-evolution command header from part tree events.
 * The header starts disabled, registers with the tree sub-model when its master CATlet is set, and
 * unregisters in cleanup. Only a refreshed node of type ENOVIA_VPMPartVersion, with at most one
 * node selected, makes it both valid and enabled.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

public class newEvolutionPartEditorHeader extends CmdHeader implements partTreeNodeEventListener {

    protected partEditorModel partModel = null;

    public newEvolutionPartEditorHeader() {
        super();
        // Stays disabled until a single part version is refreshed in the tree.
        setEnabled(false);
        partEditorModel.partEditorTrace.println("newVersionPartEditorHeader::copyPartEditorHeader()");
    }

    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        partEditorModel.partEditorTrace.println("newVersionPartEditorHeader::setMasterCATlet()");
        ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }

    public void cleanup() {
        super.cleanup();
        ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
    }

    public void partTreeNodeActionPerformed(partTreeNodeEvent ptne) {
        partEditorModel.partEditorTrace.println("in bookmarkPartEditorHeader::partTreeNodeActionPerformed", 5);
        partTreeNode ptn = null;
        switch (ptne.getType()) {
            // context menu triggered
            case partTreeNodeEvent.NODE_UNSELECTED :
                // Unselecting clears validity only; the enabled flag keeps its last value.
                this.setValid(false);
                break;
            // single node selected
            case partTreeNodeEvent.NODE_REFRESHED :
                ptn = ptne.getTreeNode();
                // A null node leaves both flags unchanged.
                if (ptn != null) {
                    if (ptn.getType().equals("ENOVIA_VPMPartVersion")) {
                        // Valid only for exactly one selected part version; with several selected
                        // it is also disabled, and enabled again for one.
                        if (((partEditorCATlet) getMasterCATlet()).getTreeSubModel().getSelectedNodes().length > 1) {
                            this.setEnabled(false);
                            this.setValid(false);
                        } else {
                            this.setEnabled(true);
                            this.setValid(true);
                        }
                    } else {
                        // Any other node type becomes invalid, while its enabled flag is left as
                        // it was.
                        this.setValid(false);
                    }
                }
                break;
            default :
                break;
        }
    }
}
