/*
 * Expands collapsed rows in the instance class view. For each selected CollapseNode, it takes the
 * hidden nodes the collapse node holds, tags them with the view's sub model and class type,
 * inserts them under the collapse node's father, and cuts the collapse node. It then refreshes the
 * configuration matrix and fires UNSELECTED, so one start does the whole job. initialize must run
 * before start, because start uses the cached CATlet and view.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.util.Vector;

public class ShowChildrenCommand extends Command 
{
    VpmApplicationCATlet myCatlet;
    instanceClassView myView;
    
    public void initialize ()
    {
        myCatlet = (VpmApplicationCATlet) getMasterCATlet();
        myView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
    }
    public void start ()
    {
    	// Empty tree cell nodes are removed before the selection is read.
    	myView.removeEmptyTreeCellNodes();
	    CellTree[] tree86 = myCatlet.getItemInstanceModel().getCurrentSelection();
		// With a null selection no rows change, but the refresh and UNSELECTED still happen.
		if (tree86 != null)
		{
			int nbTree = tree86.length;
			for (int i = 0; i < nbTree; i++) 
			{
				// Each selected cell is cast to CollapseNode. ShowChildrenCommandHeader validates
				// only when every selected cell has COLLAPSE_TYPE.
				CollapseNode previousNode86 = ((CollapseNode) tree86[i]);
				Vector vectorCollapseNode86 = previousNode86.getCollapseNode();
				int collapseNodeSize = vectorCollapseNode86.size();
				previousNode86.getCtxtXRep();
				CellTree[] listOfCellTree86 = new CellTree[collapseNodeSize];
				for ( int index = 0; index < collapseNodeSize ; index++)
				{
					listOfCellTree86[index] = (CellTree) (vectorCollapseNode86.elementAt(index));
					if (listOfCellTree86[index] instanceof CellTreeNode)
					{
						((CellTreeNode)listOfCellTree86[index]).putInstanceClassModel(myView.getInstanceSubModel());
					}
					// Nodes without an XNode are inserted with neither their level nor their type
					// changed.
					if (listOfCellTree86[index].getXNode() != null)
					{
						// flip the sign of the level of the last node
						int number86 = listOfCellTree86[index].getXNode().Nodes.length-1 ;
						// Negates the level of the last entry in the XNode's path: -3 becomes 3
						// and 3 becomes -3, so a second flip restores the value.
						short tmpLevel = (short)(listOfCellTree86[index].getXNode().Nodes[number86].Level * (-1));
						System.out.println("ShowChildrenCommand / tmpLevel = " + tmpLevel);
						listOfCellTree86[index].getXNode().Nodes[number86].Level =tmpLevel ;
						if (listOfCellTree86[index] instanceof CellTreeNode)
						{
							int classType = myView.getType(listOfCellTree86[index].getXNode().Type);
							((CellTreeNode)listOfCellTree86[index]).setType(classType);
						}
					}
				}
				// The father's class type is recomputed from its own XNode type as well.
				if (previousNode86.getFather() instanceof CellTreeNode)
				{
					int classType= myView.getType(((CellTreeNode)previousNode86.getFather()).getXNode().Type);
					((CellTreeNode)previousNode86.getFather()).setType(classType);
				}
				// The hidden children are inserted under the father first, then the collapse node
				// itself is cut from the view.
				myView.insertChildren(previousNode86.getFather(),listOfCellTree86);
				myView.cutChild(previousNode86);
			}
			// Called once after all selected collapse nodes are handled, not once per node.
			myView.updateDeleteRow(0);
		}
		myView.refreshConfigMatrixOnClient ();
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
        
    public void stop ()
    {
    }
    public void cleanup()
    {
    }
    public void suspend ()
    {
	    stop();
    }
    public void resume ()
    {
	    // Resuming reruns start, which expands whatever is selected at that moment.
	    start();
    }
}
