/*
 * Filter browser panel: a tree of filter nodes under an EnvironmentRoot on the left of a split
 * pane, and the selected node's own component on the right. Selecting a node swaps the right side
 * while keeping the divider in place, and expanding a node first asks it to load its child
 * filters. closeView detaches the panel's listeners from the tree.
 */
package com.lanvebex.vpm.base.Filters;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.VpmJTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The generic filters panel.
 *
 */

public class genericFilters extends JPanel
                            implements TreeWillExpandListener,
                                       TreeSelectionListener,
                                       ViewInterface {

    /**
     * Supplied by the caller; each element becomes a child of root, and DefaultMutableTreeNode.add
     * detaches a node from any earlier parent.
     */
    private filterTreeNode[] lstFilters;
    private filterTreeNode root;
    private filterTreeNode lastFilter = null;
    private VpmJTree myTree;
    private JPanel defaultRep;
    private JSplitPane mySplit;
    private boolean didpaint = false;


    public genericFilters(filterTreeNode[] pLst)
    {
        this.lstFilters = pLst;

        buildGenericFiltersPanel();
    }

    public Component getGUI() {
      return this;
    }

    public VpmJTree getFilterTree()
    {
	return this.myTree;
    }

    public void propertyChange(PropertyChangeEvent e) {
    }

    /**
     * Rebuilds the right side for the current selection, for example after a node's component
     * changed; with no selection the path is null and nothing happens.
     */
    public void reloadSelectedNode() {
        showRep(myTree.getSelectionPath());
    }

    protected void buildGenericFiltersPanel()
    {
        this.root = new EnvironmentRoot();
        myTree = new VpmJTree();
        myTree.setCellRenderer(new filterRenderer());
        ((DefaultTreeModel) myTree.getModel()).setRoot(root);
        root.setUserObject(myTree.getModel());

        JScrollPane scroll0=new JScrollPane(myTree);
        scroll0.setSize(new Dimension(250,440));
        scroll0.setMinimumSize(new Dimension(180,440));
        scroll0.setPreferredSize(new Dimension(250,440));
        // Listeners are added before the root is expanded below, so that expansion already reaches
        // treeWillExpand.
        myTree.addTreeWillExpandListener(this);
        myTree.addTreeSelectionListener(this);
        
        for(int e=0,l=lstFilters.length;e<l;e++)
        {root.add(lstFilters[e]);}

        // Blank placeholder shown whenever the selected node returns no component.
        defaultRep = new JPanel();
        defaultRep.setSize(new Dimension(100,440));
        defaultRep.setPreferredSize(new Dimension(100,440));
        mySplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
                               scroll0,
                               defaultRep);

        ((Container) this).setLayout(new BorderLayout());
        ((Container) this).add(mySplit);
        // Expands the root so the filters are visible at start; this calls getChildrenFilters on
        // the root through treeWillExpand.
        TreePath path=new TreePath(this.root);
        myTree.expandPath(path);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        // The divider is reset only once, after the first paint when real sizes exist; invokeLater
        // runs it after the current paint has finished.
        if (!didpaint) {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        mySplit.resetToPreferredSizes();
                    }
                });
            didpaint = true;
        }
    }

    public void valueChanged(TreeSelectionEvent e){
        showRep(e.getPath());
    }

    private final void showRep(TreePath path){
        if (path != null) {

            // Refresh current filter
            if (lastFilter != null) {
                ((DefaultTreeModel) myTree.getModel()).nodeChanged(lastFilter);
            }

            // Assumes every node in the tree is a filterTreeNode; the root is one, and the cast
            // would fail otherwise.
            filterTreeNode val = (filterTreeNode)path.getLastPathComponent();
            lastFilter = val;

	    if (val != null)
	    {
		Component newRep = val.getFilterRep();

		// Saved here and restored after the swap so the divider stays where it was while the right
		// component changes.
		int location = mySplit.getDividerLocation();

		Component lastRep = mySplit.getRightComponent();
		if (lastRep != null)
		{
		    mySplit.remove(lastRep);
		}

		if (newRep != null)
		{
		    mySplit.setRightComponent(newRep);
		}else
		{
		    mySplit.setRightComponent(defaultRep);
		}

		mySplit.setDividerLocation(location);

	    }
        }
    }

    public void treeWillCollapse(TreeExpansionEvent e) {
    }

    /**
     * Gives the node the chance to load its children before Swing shows them.
     */
    public void treeWillExpand(TreeExpansionEvent e) {
        TreePath path = e.getPath();
        if (path != null) {
            filterTreeNode val = (filterTreeNode)path.getLastPathComponent();
            if (val != null){
                val.getChildrenFilters();
            }
        }
    }
    
    public void closeView()
    {
	// remove all listener
	myTree.removeTreeWillExpandListener(this);
	myTree.removeTreeSelectionListener(this);
    }

}
