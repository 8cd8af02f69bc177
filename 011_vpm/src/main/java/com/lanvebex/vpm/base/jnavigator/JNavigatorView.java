/*
 * Shows the navigator as a Swing tree under an EnvironmentRoot whose children are the root filters
 * handed in by the owner. A plain left click on a node reports it to the owner through
 * handleNavigatorSelectedNodeChange, and clicking a non-leaf node also makes it the keyboard
 * navigator's root. Nodes are asked for their children just before they expand, through the
 * TreeWillExpandListener this panel registers. closeView undoes that registration and disposes the
 * keyboard navigator.
 */
package com.lanvebex.vpm.base.jnavigator;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.EnvironmentRoot;
import com.lanvebex.vpm.base.Filters.filterRenderer;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.event.NavigatorViewListener;
import com.lanvebex.vpm.util.QSortGeneric;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class JNavigatorView extends javax.swing.JPanel implements javax.swing.event.TreeWillExpandListener,ViewInterface {

   public     Trace     trace=Trace.getInstance("JNavigatorCATlet");
	NavigatorViewListener ownerCatlet;
	filterTreeNode[] lstFilters;
	filterTreeNode root;
	/**
	 * Node last sent to the owner; the next selection repaints it through nodeChanged.
	 */
	filterTreeNode lastFilter=null;
	VpmJTree myTree;
	QSortGeneric mySort;
	com.lanvebex.vpm.util.JTreeKeyboardNavigator myNavigator;
	JPanel defaultRep;

	public JNavigatorView(NavigatorViewListener ownerCatlet, filterTreeNode searchFilters[]) {
		this.ownerCatlet = ownerCatlet;
		this.lstFilters = searchFilters;
		buildGenericFiltersPanel();
	}
	public filterTreeNode getRoot() {
		return root;
	}
	public java.awt.Component getGUI() {
		return this;
	}

	public void propertyChange(java.beans.PropertyChangeEvent evt) {	
	}
	    
   /**
    * Resends the currently selected path; with no selection nothing happens.
    */
   public void reloadSelectedNode() {
	     loadViewCatlet(myTree.getSelectionPath());
	 }
	protected void buildGenericFiltersPanel() {

		//Create the Tree
		root = new EnvironmentRoot();

		myTree = new VpmJTree();
        myTree.addMouseListener(new JNavigatorView_myTree_mouseAdapter(this));

        myNavigator = new com.lanvebex.vpm.util.JTreeKeyboardNavigator(myTree);

        myTree.setCellRenderer(new filterRenderer());

		{ // Init the treeModel
			((javax.swing.tree.DefaultTreeModel) myTree.getModel()).setRoot(root);
			// The root keeps the tree model as its user object.
			root.setUserObject(myTree.getModel());
		}

		final JScrollPane treePanel = new JScrollPane(myTree) {
			public java.awt.Dimension getPreferredSize() {
				// Fixed preferred size of 60 by 200 pixels for the scroll pane.
				return new java.awt.Dimension(60, 200);
			}
		};

        myTree.addTreeWillExpandListener(this);

		int nb = lstFilters.length;

		for (int i = 0; i < nb; i++) {
			root.add(lstFilters[i]);
		}
		//default when there is no result
		defaultRep = new JPanel() {

			public void paint(java.awt.Graphics g) {
			}
		};

		setLayout(new java.awt.BorderLayout());
		// The roots were added after the model got its root: the model is told before expanding.
		((javax.swing.tree.DefaultTreeModel) myTree.getModel()).reload();
		TreePath treePath=new TreePath(root);
		myTree.expandPath(treePath);
		
		add(treePanel);

	}

    public void jnavigatorView_myTree_mouseClicked(MouseEvent e) {

       TreePath thePath = myTree.getPathForLocation(e.getX(),e.getY());
       // The exact match means only a left click with no modifier keys gets through.
       if ((thePath != null) && (e.getModifiers()==MouseEvent.BUTTON1_MASK)) {
          // Only single clicks load the node; a double click still updates the keyboard navigator
          // root below.
          if(e.getClickCount()==1) {
             loadViewCatlet(thePath);
          }
          
          TreeNode curNode = (TreeNode)thePath.getLastPathComponent();
          if(! curNode.isLeaf()) {
             myNavigator.setRootNode(curNode);
          }

       }
    }


    /**
     * Refreshes the previous node, records the new one, and calls the owner under a waiting cursor
     * that the finally block hides, even when the call fails or the retry throws.
     */
    private final void loadViewCatlet(TreePath thePath) {
       if (thePath != null) {
          if (lastFilter != null) {

             ((javax.swing.tree.DefaultTreeModel) myTree.getModel()). nodeChanged(lastFilter);
          }
          lastFilter = (filterTreeNode) thePath.getLastPathComponent();
          this.trace.println("JNV: Node selected " + lastFilter);
          if (lastFilter != null) {
             CommonSupport.showWaitingCursor();
             
             try {
                ownerCatlet.handleNavigatorSelectedNodeChange(lastFilter);
             }
             catch (Exception ex) {
                // On failure the node path is traced, then a retry runs only for a leaf at least
                // two levels below the root whose first node under the root prints as Bookmark;
                // any other failure is rethrown.
                TreeNode[] myNodePath = lastFilter.getPath();

                if (myNodePath != null) {
                   for (int i=0; i<myNodePath.length; i++) {
                      this.trace.println("  -> Path node " + i + ": " + myNodePath[i] + ", leaf: " + lastFilter.isLeaf());
                   }
                }

                // A failing bookmark leaf is sent a second time

                if (myNodePath != null && myNodePath.length > 2 && myNodePath[1].toString().equals("Bookmark") == true && lastFilter.isLeaf() == true) {
                   System.out.println("WARNING: Problem occured while processing. Retry...");
                   ownerCatlet.handleNavigatorSelectedNodeChange(lastFilter);
                } else {
                   throw (RuntimeException) ex;
                }
             } 
             finally {
                 CommonSupport.hideWaitingCursor();
              }
          }
       }
    }

	
	public void treeWillCollapse(javax.swing.event.TreeExpansionEvent evt) {
	}
	
	/**
	 * Calls getChildrenFilters on the node about to open so it can supply its children before the
	 * tree shows them.
	 */
	public void treeWillExpand(javax.swing.event.TreeExpansionEvent event) {

		TreePath treePath=event.getPath();
		if (treePath!=null){
		   filterTreeNode theNode= (filterTreeNode)treePath.getLastPathComponent();
	      if (theNode !=null)
	         theNode.getChildrenFilters();  
		}
	}
	/**
	 * Detaches this panel from tree expansion events and disposes the keyboard navigator;
	 * afterwards expanding a node no longer calls getChildrenFilters.
	 */
	public void closeView() {

      myTree.removeTreeWillExpandListener(this);
      myNavigator.dispose();
   }
}
