/*
 * Handles drops on the part tree. A drop onto a locked part version node accepts part versions and
 * standard part versions when the target passes the EV5 control check. These are attached to that
 * part through the model's copy and paste sequence, after standard parts are reduced to their
 * master and version nodes. A drop on empty tree space accepts a single assembly relation and adds
 * the latest version of each dropped chain's first node to the editor's list. dragOver and drop
 * both call canDropOn with the path under the cursor, so the test for drag feedback and the test
 * for the actual drop match.
 */
package com.lanvebex.vpm.partEditor.event;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.enovia.variant.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PartTreeDropTargetListener extends AbstractTreeDropTargetListener {    
   
    /**
     * The editor whose model receives dropped parts; its model is fetched once in the constructor
     * and kept in model.
     */
    protected partEditorCATlet catlet;
    protected partEditorModel model;

    public PartTreeDropTargetListener(JTree tree, partEditorCATlet cat) {
        super(tree);
        this.catlet = cat;
        model = cat.getPartEditorModel();
        // These types are handed to the base listener through setValidTypes.
        String validTypes[] = {"ENOVIA_VPMPartVersion",
                              "ENOVIA_VPMAssemblyRelation",
                              "ENOVIA_ENOVStdPartVersion"};
        setValidTypes(validTypes);
    }
    
    protected boolean canDropOn(Transferable[] trans, TreePath dropPath) {
        trace.println("PartTreeDropTargetListener::canDropOn");
        
        // Only the first XNode decides the drop type, taken from the last Node in its chain.
        XNode dropXNodes[] = getXNodes(trans);
        if (dropXNodes == null || dropXNodes.length == 0) {
            trace.println("- zero xnodes!!  This is unexpected!");
            return false;
        }
        
        XNode dropXNode = dropXNodes[0]; // just get one
        String dropType = dropXNode.Nodes[dropXNode.Nodes.length-1].Type;
        trace.println("- data type: " + dropType);

        if(dropPath != null) {
            Object currentNode = dropPath.getLastPathComponent();
            // The target must be a locked part tree node; a null or unlocked target rejects the
            // drop.
            if ((currentNode == null) || !(((partTreeNode)currentNode).isLocked()) )  // nothing to drop data on
                return false;

            trace.println("- current node: "  + currentNode.getClass().getName());

            // can only drop assembly and parts on non-null objects
            if (!(currentNode instanceof partTreeNode))
                return false;

            // Accepted only when the target is a part version, the dropped data is a part or
            // standard part version, and the target passes the EV5 control check; every other
            // combination falls through to false.
            if ((((partTreeNode)currentNode).getXNode().Type.equals("ENOVIA_VPMPartVersion")) &&
                  ("ENOVIA_VPMPartVersion".equals(dropType) || "ENOVIA_ENOVStdPartVersion".equals(dropType)) &&
                  CmdUtilities.maybeControlledByEV5(((partTreeNode)currentNode).getXNode()) )
                return true;
        }
        else {
            // With no node under the cursor, only exactly one XNode whose own Type is an assembly
            // relation is accepted; two dropped XNodes are refused.
            if ((dropXNodes.length == 1) && (dropXNodes[0].Type.equals("ENOVIA_VPMAssemblyRelation")))
                return true;
        }


        return false;
    }
    
    public void dragOver(DropTargetDragEvent e) {
        trace.println("AbstractTreeDropTargetListener::dragOver");
        Transferable[] trans = e.getTransferables();

        Point loc = e.getLocation();
        Object nodePath = tree.getPathForLocation(loc.x, loc.y);

        if(!canDropOn(trans, (TreePath)nodePath)) {
            trace.println("- nothing to drop data on (i.e. not dropped on tree node)");
            // ACTION_NONE refuses the drag here; otherwise the base class chooses the actions for
            // these transferables.
            e.acceptDrag(DnDConstants.ACTION_NONE);
            return;
        }
        e.acceptDrag(getDragActions(trans));
    }
    
    public void drop(DropTargetDropEvent e) {
        trace.println("AbstractTreeDropTargetListener::drop");
        boolean dropped = false;

        try {
            Transferable[] trans = e.getTransferables();
            Point loc = e.getLocation();
            Object dropPoint = tree.getPathForLocation(loc.x,loc.y);

            if (canDropOn(trans,(TreePath)dropPoint)) {
                handleDrop(trans, (TreePath)dropPoint);
                dropped = true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // dropComplete runs after the try, reporting false when canDropOn refused the drop or an
        // exception was caught.
        e.dropComplete(dropped);
    }

    protected boolean handleDrop(Transferable[] trans, TreePath dropPath) {
        trace.println("PartTreeDropTargetListener::handleDrop");

        XNode dropXNodes[] = getXNodes(trans);
        if (dropXNodes == null || dropXNodes.length == 0)
            return false;

        XNode dropXNode = dropXNodes[0]; // just get one
        String dropType = dropXNode.Nodes[dropXNode.Nodes.length-1].Type;

        if(dropPath != null) {
            partTreeNode currentNode = (partTreeNode) dropPath.getLastPathComponent();
            if (currentNode == null)
                return false;

            // Can only drop assembly and parts on nodes with entityobjects
            if (!(currentNode instanceof partTreeNode))
                return false;

            XNode[] convert = null;
            // Standard part versions are rebuilt as two-node master-and-version XNodes before
            // attaching; other types pass through unchanged.
            if ("ENOVIA_ENOVStdPartVersion".equals(dropType)) {
                convert = convertStdPartToPartRef(dropXNodes);
            } else {
                convert = dropXNodes;
            }

            // Only part and standard part versions are attached; other types reach return true
            // without changing anything.
            if ("ENOVIA_VPMPartVersion".equals(dropType) || "ENOVIA_ENOVStdPartVersion".equals(dropType)) {
                    doAttachARToPart(convert,currentNode);
            }
        }
        else {
            if ("ENOVIA_VPMAssemblyRelation".equals(dropType)) {
                // A single-node assembly relation chain is refused with a message, and handleDrop
                // returns false.
                if (dropXNode.Nodes.length == 1) {
                    CommonSupport.sendNonAckMessage(1, VpmUtilsLanguage.getWidgetsString("SendTo.ErrMessage"));
                    return false;
                }
                openAssemblyRelation(dropXNodes);
            }
            else
                return false;
        }
        return true;
    }

    /**
     * Drops every relation whose Name equals the target part's Name, warning the user for each,
     * then copies the rest and pastes them under the target.
     */
    private void doAttachARToPart(XNode[] droppedAssemblyRelations, partTreeNode dropPart) {
        trace.println("PartTreeDropTargetListener::doAttachARToPart");

        //Make sure that you don't attach the relation to itself
        int validKept = 0;
        for (int i=0; i<droppedAssemblyRelations.length; i++) {
            if (droppedAssemblyRelations[i].Name.equals(dropPart.getXNode().Name)) {
                CommonSupport.sendNonAckMessage(1, "Can't drop " + droppedAssemblyRelations[i].Name + " on itself");
                // Blanking the name marks the entry for the second pass; this changes the caller's
                // XNode array in place.
                droppedAssemblyRelations[i].Name = "";
            }
            else {
                validKept++;
            }
        }

        // validKept sizes the result, so three relations with one matching the target give an
        // array of two, filled in their original order.
        XNode validAssemblyRelations[] = new XNode[validKept];
        int nextValid = 0;
        for (int i=0; i<droppedAssemblyRelations.length; i++) {
            if (!droppedAssemblyRelations[i].Name.equals("")) {
                validAssemblyRelations[nextValid] = droppedAssemblyRelations[i];
                nextValid++;
            }
        }

        // The paste runs only when copySeq returns 0. The copy replaced the server's copied set,
        // so only then is the clipboard overwritten with a QueryXNodeSeqFlavor holding null; a
        // failed copy leaves the user's clipboard as it was.
        if (model.copySeq(validAssemblyRelations) == 0)        {
            model.pasteSeq(dropPart, 3, 1, true);
            QueryXNodeSeqFlavor fl = new QueryXNodeSeqFlavor(null);
            VPMClipboard.clipboard.setContents(fl,null);
        }
    }

    private void openAssemblyRelation(XNode[] dropXNodes) {
        trace.println("PartTreeDropTargetListener::openAssemblyRelation");
        XNode xnodeToOpen = null;
        int index = 0;

        // Every dropped XNode is processed, so two dropped chains add two part nodes to the list.
        for (int i=0; i<dropXNodes.length; i++) {
            if (i == dropXNodes.length-1) {
                xnodeToOpen = dropXNodes[i];
                index++;
            }
            System.out.println("going to open latest version");
            VpmUtilities.dumpXNode(dropXNodes[i]);
            // Each entry is resolved through its first Node to the model's latest version, and the
            // result is wrapped as a new tree node.
            partTreeNode newPart = new partTreeNode(model.getLastVersion(dropXNodes[i].Nodes[0]));
            model.addObjectInList(newPart);
        }

    }

    /**
     * Keeps one result per input, in the same order.
     */
    private XNode[] convertStdPartToPartRef(XNode[] xNodes) {
        XNode[] resultNodes = new XNode[xNodes.length];
        for (int i=0; i<xNodes.length; i++) {
            resultNodes[i] = truncateStdPartXNode(xNodes[i]);
        }
        return resultNodes;
    }

    private XNode truncateStdPartXNode(XNode inputXNode) {
        // Picks the part master and part version nodes out of the chain and builds a new XNode
        // holding just those two, master first.
        Node partMaster = NodeUtilities.getNode(inputXNode,"ENOVIA_VPMPartMaster");
        Node partVersion = NodeUtilities.getNode(inputXNode,"ENOVIA_VPMPartVersion");
        Node[] nodes = {partMaster,partVersion};
        return NodeUtilities.createXNode(nodes);
    }
}
