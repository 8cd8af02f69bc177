/*
 * Turns a drag started on the part tree into one XNodeSelection transferable per selected path.
 * The drag is refused as a whole, by returning null, when nothing is selected, when any selected
 * path ends in something other than a partTreeNode, or when any node is not a part version or
 * assembly relation.
 */
package com.lanvebex.vpm.partEditor.event;

import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PartTreeDragGestureListener extends DefaultTreeDragGestureListener {
    
    protected TreePath prevPaths[];
    protected XNode prevXNodes[];
    
    public PartTreeDragGestureListener(JTree tree) {
        super(tree);
    }
    
    /**
     * Works through the paths in selection order, so transferables[i] corresponds to
     * selectedPaths[i].
     */
    protected Transferable[] createTransferables(TreePath[] selectedPaths) {
        trace.println("PartTreeDragGestureListener::createTransferables");
        int num = selectedPaths != null ? selectedPaths.length : 0;
        trace.println("- The number of selectionPaths is" + num);

        if(num == 0)
            return null;
        
        // Only part versions and assembly relations can be dragged
        Object node;
        // One transferable per selected path
        Transferable transferables[] = new Transferable[num];
        
        for(int i = 0; i < num; i++) {

            node = selectedPaths[i].getLastPathComponent();
            // One non-part node among the selection cancels the whole drag instead of skipping
            // that node.
            if(!(node instanceof partTreeNode )) {
                trace.println("- selection contains non-part tree node " +
                      "- no transferables created");
                return null;
            }
            else {
                XNode xNode;              
                XNode xNodes[] = new XNode[1];
                // The tree node's user object must be an XNode; its Type decides whether it may be
                // dragged.
                xNode = (XNode) ((DefaultMutableTreeNode) node).getUserObject();
                if((xNode.Type != null) &&
                        (("ENOVIA_VPMPartVersion".equals(xNode.Type)) ||
                          ("ENOVIA_VPMAssemblyRelation".equals(xNode.Type)))) {
                    xNodes[0] = xNode;
                }
                else
                    return null;
                // Each transferable wraps a single XNode, so a drag of two part versions yields
                // two transferables.
                transferables[i] = new XNodeSelection(xNodes[0]);
            }
        }       
        
        return transferables;        
    }
}
