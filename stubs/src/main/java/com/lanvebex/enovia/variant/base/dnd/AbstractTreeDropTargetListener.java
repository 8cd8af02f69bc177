/* Stand-in for the variant product: base of the drop targets on a tree that take XNodes of given types; subclasses decide where a drop goes (dragOver, drop). */
package com.lanvebex.enovia.variant.base.dnd;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.Arrays;

import javax.swing.JTree;

public abstract class AbstractTreeDropTargetListener implements DropTargetListener {
    protected Trace trace = Trace.getInstance("TreeDnD");
    protected JTree tree;
    private String[] validTypes;

    /** Makes the tree a drop target served by this listener. */
    protected AbstractTreeDropTargetListener(JTree tree) {
        this.tree = tree;
        new DropTarget(this).addTargetableComponent(tree);
    }

    /** The types (of the last node of a dropped XNode) taken; null takes any. */
    protected void setValidTypes(String[] types) {
        validTypes = types == null ? null : types.clone();
    }

    /** The dropped XNodes, or null when one of the transferables holds none. */
    protected XNode[] getXNodes(Transferable[] transferables) {
        if (transferables == null || transferables.length == 0)
            return null;
        XNode[] xnodes = new XNode[transferables.length];
        try {
            for (int i = 0; i < transferables.length; i++) {
                if (!transferables[i].isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
                    return null;
                Object data = transferables[i].getTransferData(VPMDatasFlavor.XnodeFlavor);
                if (!(data instanceof XNodeFlavor) || (xnodes[i] = ((XNodeFlavor) data).toXNode()) == null)
                    return null;
            }
        } catch (Exception e) {
            trace.println("AbstractTreeDropTargetListener: " + e);
            return null;
        }
        return xnodes;
    }

    /** The drop actions offered for the transferables: copy or move. */
    protected int getDragActions(Transferable[] transferables) {
        return DnDConstants.ACTION_COPY_OR_MOVE;
    }

    /** True when every dropped XNode is of a valid type. */
    protected boolean hasValidTypes(Transferable[] transferables) {
        XNode[] xnodes = getXNodes(transferables);
        if (xnodes == null)
            return false;
        if (validTypes == null)
            return true;
        for (XNode x : xnodes)
            if (x.Nodes == null || x.Nodes.length == 0
                    || !Arrays.asList(validTypes).contains(x.Nodes[x.Nodes.length - 1].Type))
                return false;
        return true;
    }

    public void dragEnter(DropTargetDragEvent e) {
        if (hasValidTypes(e.getTransferables()))
            e.acceptDrag(getDragActions(e.getTransferables()));
        else
            e.rejectDrag();
    }

    public void dropActionChanged(DropTargetDragEvent e) {
        dragOver(e);
    }

    public void dragExit(DropTargetEvent e) {
    }

    public void dropCancelled(DropTargetEvent e) {
    }
}
