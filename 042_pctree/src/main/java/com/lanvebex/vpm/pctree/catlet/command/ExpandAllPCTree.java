/*
 * Expands every node of the product class tree in one action. initialize fetches the catlet's
 * productClassView and its JTree, so it must run before start. start walks the tree model
 * depth-first from its root under a wait cursor, expanding the path to each child, then posts a
 * status-bar message and reports itself unselected, so the command finishes as soon as it starts.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.view.productClassView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *This Command expands all nodes of the product structure viewer.
 */


public class ExpandAllPCTree extends Command {
  private JTree monTree;

	
  public ExpandAllPCTree() {
    // A single view slot, filled with the productClassView in initialize.
    super.views = new ViewInterface[1];  // holds the productClassView
  }

  /**
   *  Get the tree of the viewer.
   */
  public void initialize() {
    super.views[0] = ((PCEditorCATlet)getMasterCATlet()).getView();
    monTree = ((productClassView)views[0]).getTopComponent();
  }

  


  /**
   * Recursively expand all nodes below the given one
   */
  private void expandTreeRec(Object current)
  {
    // Assumes every node is a DefaultMutableTreeNode and the model a DefaultTreeModel; any other
    // type throws ClassCastException.
    int childCount = ((DefaultMutableTreeNode)current).getChildCount();

    if(childCount > 0)
    {
      for(int i=0;i<childCount;i++)
      {
        TreeNode t = ((DefaultMutableTreeNode)current).getChildAt(i);
        // getPathToRoot gives the node chain from the model root down to t, which is the form
        // expandPath needs.
        TreeNode td[] = ((DefaultTreeModel)monTree.getModel()).getPathToRoot(t);
        TreePath tp = new TreePath(td);

        if(!monTree.isExpanded(tp) )
        {
          monTree.expandPath(tp);
        }
        // The walk also descends into children that were already expanded, so collapsed nodes
        // deeper down are still reached.
        expandTreeRec(t);
      }
    }
  }

public void suspend() {}
public void resume() {}


	
  /**
   * Entry point. Execute the command
   */
  public void start() {
    CommonSupport.showWaitingCursor();
    expandTreeRec(monTree.getModel().getRoot());
    CommonSupport.hideWaitingCursor();
    ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBExpandTreeS"));
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void stop() {
  }

  public void cleanup() {}
}
