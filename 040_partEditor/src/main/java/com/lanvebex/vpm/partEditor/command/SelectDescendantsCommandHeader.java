package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Command header that is enabled while an expanded node is selected.
 */
public class SelectDescendantsCommandHeader extends CmdHeader implements partTreeNodeEventListener,
        TreeExpansionListener {

    private partEditorCATlet partCATlet = null;

    /**
     * Constructor.
     */
    public SelectDescendantsCommandHeader() {
        // Stays disabled until an event shows a selected node that is expanded.
        setEnabled(false);
    }

    /** {@inheritDoc}
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        // The master must be a partEditorCATlet; the cast fails for any other CATlet.
        partCATlet = (partEditorCATlet) getMasterCATlet();
        partCATlet.getTreeSubModel().addPartTreeNodeEventListener(this);
        partCATlet.getTreeView().getTree().addTreeExpansionListener(this);
    }

    /** {@inheritDoc}
     */
    public void cleanup() {
        super.cleanup();
        // Removes both listeners added in setMasterCATlet.
        partCATlet.getTreeSubModel().removePartTreeNodeEventListener(this);
        partCATlet.getTreeView().getTree().removeTreeExpansionListener(this);
    }

    // PartTreeNodeListener Method

    /**
     * Updates this command header enablement status based on the part tree node
     * event.  
     *
     * @param event the tree node event.
     */
    public void partTreeNodeActionPerformed(partTreeNodeEvent event) {
        updateEnablement();
    }

    // TreeExpansionListener Methods

    /**
     * Updates this command header enablement status based on the tree expansion
     * event. Disables this command header when this tree expansion event is
     * from the current selection.
     *
     * @param event the tree expansion event.
     */
    public void treeCollapsed(TreeExpansionEvent event) {
        partTreeNode[] selectedNodes = partCATlet.getTreeSubModel().getSelectedNodes();

        // With exactly one selected node, only events on that node change the state; any other
        // selection is recomputed in full.
        if (selectedNodes != null && selectedNodes.length == 1 && selectedNodes[0] != null) {

            if (selectedNodes[0].equals(event.getPath().getLastPathComponent())) {
                setEnabled(false);
            }
        } else {
            updateEnablement();
        }
    }

    /**
     *
     * Updates this command header enablement status based on the tree expansion
     * event. Enables this command header when this tree expansion event is from
     * the current selection.
     *
     * @param event the tree expansion event.
     */
    public void treeExpanded(TreeExpansionEvent event) {
        partTreeNode[] selectedNodes = partCATlet.getTreeSubModel().getSelectedNodes();

        if (selectedNodes != null && selectedNodes.length == 1 && selectedNodes[0] != null) {

            if (selectedNodes[0].equals(event.getPath().getLastPathComponent())) {
                setEnabled(true);
            }
        } else {
            updateEnablement();
        }
    }

    /**
     * Called to update this command header enable status.
     */
    private void updateEnablement() {
        boolean enable = false;

        partTreeNode[] selectedNodes = partCATlet.getTreeSubModel().getSelectedNodes();

        if (selectedNodes != null) {
            for (int index = 0; index < selectedNodes.length; index++) {
                // Enabled if any selected node is expanded; no selection disables. Entries are not
                // null-checked here.
                if (selectedNodes[index].isExpanded()) {
                    enable = true;
                    break;
                }
            }
        }

        setEnabled(enable);
    }
}
