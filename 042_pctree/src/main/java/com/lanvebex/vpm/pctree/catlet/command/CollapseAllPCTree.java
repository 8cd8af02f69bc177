/*
 * Collapses every expanded branch under the root of the product class editor tree while the root
 * stays open. initialize takes the editor's view and its JTree, so it must run before start. start
 * walks the tree under a waiting cursor, then shows a status message and fires UNSELECTED to end
 * the command.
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
 * Collapse all the tree except the root node.
 *
 */
public class CollapseAllPCTree extends Command
{
    private JTree monTree;

    public CollapseAllPCTree()
    {
        super.views = new ViewInterface[1];
    }

    public void initialize()
    {
        super.views[0] = ((PCEditorCATlet)getMasterCATlet()).getView();
        monTree = ((productClassView)views[0]).getTopComponent();
    }

    public void suspend() {}

    public void resume() {}

    /**
     * Depth-first: for each child that is expanded and has children, its subtree is collapsed
     * first and the child afterwards. JTree keeps the expanded state of descendants, so expanding
     * a parent again later shows its children collapsed. Nodes are assumed to be
     * DefaultMutableTreeNode in a DefaultTreeModel.
     */
    private void collapseTreeRec(Object root)
    {
        TreeNode [] treeNodes = null;
        int nbChildren = ((DefaultMutableTreeNode)root).getChildCount();

        if(nbChildren > 0)
        {
            for(int i = 0; i < nbChildren; i++)
            {
                int nbChildrenLowLevel = 0;
                TreeNode tn = ((DefaultMutableTreeNode)root).getChildAt(i);
                treeNodes = ((DefaultTreeModel)monTree.getModel()).getPathToRoot(tn);
                TreePath chemin = new TreePath(treeNodes);
                nbChildrenLowLevel = ((DefaultMutableTreeNode)tn).getChildCount();
                if(monTree.isExpanded(chemin) && (nbChildrenLowLevel > 0))
                    collapseTreeRec(tn);
                monTree.collapsePath(chemin);
            }
        }
    }

    public void start()
    {
        CommonSupport.showWaitingCursor();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)monTree.getModel().getRoot();
        collapseTreeRec(rootNode);
        CommonSupport.hideWaitingCursor();
        ((PCEditorCATlet)getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBCollapseTreeS"));
        // On Indique que c'est fini...
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
    }

    public void stop() {}
    public void cleanup() {}
}
