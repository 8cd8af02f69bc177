/*
 * Shows a scrollable tree built from a collapse node's flat list of CellTree entries, each tagged
 * with a level. The root is named after the collapse node, and each entry is hung under the most
 * recent node one level above it. The panel is its own GUI component and ignores property changes.
 */
package com.lanvebex.vpm.base.link.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

public class collapseViewPanel extends JScrollPane implements ViewInterface
{
    protected VpmJTree treeWhereUsed = new VpmJTree();

    public collapseViewPanel(CollapseNode _myCollapseNode)
    {
        super();

        DefaultTreeModel vModel = (DefaultTreeModel)treeWhereUsed.getModel();

        // Passing the collapse node's level minus one makes entries at the collapse node's own
        // level attach directly to the root.
        VpmCorbaNode vRootNode = buildTree(_myCollapseNode.getCollapseNode(), _myCollapseNode.toString(), _myCollapseNode.getLevel()-1);

        vModel.setRoot(vRootNode);

        getViewport().add(treeWhereUsed);
    }

    private VpmCorbaNode buildTree(Vector _whereUsedArray, String rootNodeName, int rootLevel)
    {

        int i =0, vSize = _whereUsedArray.size();

        // Create Root Node
        VpmCorbaNode vRootNode = new VpmCorbaNode(VpmCorbaNode.createNode(rootNodeName));

        // Holds the last node added at each depth, with index 0 as the root. An entry at level L
        // is added under index L-(rootLevel+1) and then stored at index L-rootLevel. With
        // rootLevel 2, a level-3 entry goes under the root and fills index 1, a following level-4
        // entry goes under it, and a later level-3 entry replaces index 1. An entry more than one
        // level deeper than the deepest stored node, or shallower than rootLevel+1, gives an index
        // outside the vector and throws.
        Vector whereUsedData = new Vector(vSize);

        // For the first level of the Vector : Uses site
        whereUsedData.addElement(vRootNode);

        while (i < vSize)
        {
            CellTree myCellTree = (CellTree)_whereUsedArray.elementAt(i);

            VpmCorbaNode vChicken = null;

            //for this particular whereUsed view, the level is used to decide on which "leave" to attach to       	
        	
            if (myCellTree.getXNode() != null)
        		vChicken = new VpmCorbaNode(myCellTree.getXNode());
        	else
        		vChicken = new VpmCorbaNode(VpmCorbaNode.createNode(myCellTree.toString()));
        	
            ((VpmCorbaNode) whereUsedData.elementAt(myCellTree.getLevel() - (rootLevel + 1))).add(vChicken);
            if(myCellTree.getLevel() - rootLevel >= whereUsedData.size())
                whereUsedData.addElement(vChicken);
            else
                whereUsedData.setElementAt(vChicken,myCellTree.getLevel() - rootLevel);

            i++;
        }
        return vRootNode;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        //do nothing
    }

    public String toString()
    {
        // The localized label is used as this view's display name.
        return VpmLanguage.VPMInstanceEditorRB.getString("CollapseView");
    }


    public Component getGUI()
    {
        return this;
    }

}
