/*
 * Subscribes the nodes selected in the part editor tree through the generic subscribeObject
 * command. It does this by supplying the selected nodes as XNodes. The tree root is left out.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

/**
 * SubscribePartEditor command for the Part Editor.
 */
public class SubscribePartEditor extends subscribeObject {

    /**
     * @return Vector of the XNodes of the selected nodes, the part tree root excluded.
     */
    protected Vector getSelectedXNodes() {
        Vector selectedXNodes = new Vector();
        partTreeNode[] selectedNodes = ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes();
        if(selectedNodes != null){
            for (int i=0; i<selectedNodes.length; i++) {
                // The root is skipped. Each other node is cast to VpmCorbaNode to reach its XNode.
                if (!selectedNodes[i].getType().equals("PART_TREE_ROOT")){
                    selectedXNodes.addElement(((VpmCorbaNode)selectedNodes[i]).getXNode());
                }
            }
        }
        else{
            // With no selection, an error line is printed and an empty Vector is returned.
            System.out.println("Error - Command SubscribePartEditor is invoked when no node is selected.");
        }
        return selectedXNodes;
    }
}
