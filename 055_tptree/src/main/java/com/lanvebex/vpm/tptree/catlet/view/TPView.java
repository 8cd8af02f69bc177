/*
 * Shows tech pack nodes in a scroll pane holding a tree that stays hidden until an origin event
 * installs a new tree model. The model sends events to techPackPerformed, which builds, grows,
 * prunes and refreshes the tree. Expanding a node whose updatedWithServer flag is false asks the
 * model for its children, and in this class children are attached only through an add-children
 * event. The model is registered as the tree's selection listener, so each selection this view
 * sets is reported back to it. Popup and double-click listeners are passed to the mouse adapter.
 * Events other than the origin one cast the model installed by createOrigin.
 */
package com.lanvebex.vpm.tptree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * @usage Tree view of the tech pack nodes.
 */

public class TPView extends CATJScrollPane implements
		PropertyChangeListener, TPEventListener,
		ChangeListener, InstanceEventListener, Serializable,TreeWillExpandListener,ViewInterface {

	/**
	 * Root installed by createOrigin; addChildren falls back to it when an event names no father.
	 */
	private TPTreeNode rootNode;
	private VpmJTree jt;
	
	private VpmAppTreeMouseAdapter docMouseAdapter;
	/**
	 * Handed to the renderer only when the origin is created, so a logon set afterward reaches the
	 * renderer only on the next origin event.
	 */
	private LogonEvent myLogonEvent;

	private boolean docTreeExpanded = false;
	private TPModel model;

    protected static Trace DocumentTrace = Trace.getInstance("Folder Model");
     private JTreeKeyboardNavigator docNavigator;


	/**
	 * When non-null, these receive the children of primary or secondary role events in
	 * addChildren, whatever father the event names.
	 */
	private TPTreeNode primaryTreeNode;
	private TPTreeNode secondaryTreeNode;
			
	   /**
	    * The tree starts hidden and empty of tech pack data; it becomes visible only in
	    * createOrigin.
	    */
	   public TPView(TPModel newModel){
		this.model=newModel;

		this.setPreferredSize(new Dimension(300, 300));
		// The adapter owns popup handling and the contextual-menu and double-click listeners
		// forwarded by the methods below.
		docMouseAdapter = new VpmAppTreeMouseAdapter("DocumentPopupMenu");
		docMouseAdapter.setPopupManagement(true);
		
		jt = new VpmJTree();
		jt.addTreeSelectionListener(model);
		// Discontiguous selection lets several unrelated nodes be selected together, for example
		// for multi-node delete.
		jt.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		jt.setShowsRootHandles(true);
		jt.setRootVisible(true);
		jt.addTreeWillExpandListener(this);
		// Released in cleanView.
		docNavigator = new JTreeKeyboardNavigator(jt);
		docMouseAdapter.setJTree(jt);

		this.getViewport().add(jt);
		jt.setVisible(false);
	}
		/**
		 * Unselect all document from the tree .
		 */
		public void unselectPath() {
			// The count check skips removal when nothing is selected, since getSelectionPaths then
			// returns null.
			TreeSelectionModel docSelectionModel = jt.getSelectionModel();

			if (docSelectionModel.getSelectionCount() > 0)
				docSelectionModel.removeSelectionPaths(docSelectionModel.getSelectionPaths());
		}

		/**
		 * Inherited method
		 */
		public void cleanView() {
			// After this call, expanding a node no longer asks the model for children.
			docNavigator.dispose();
			jt.removeTreeWillExpandListener(this);
		}

		public void setLogonEvent(LogonEvent newLogonEvent){
			myLogonEvent = newLogonEvent;
			
		}
		
		public void stateChanged(ChangeEvent arg){
		
		
		}
		
		
		
		/**
		 * Add this object as tree selection listener.
		 */
		public void addTreeSelectionListener(TreeSelectionListener newTreeSelectionListener) {
			((JTree) jt).addTreeSelectionListener(newTreeSelectionListener);
		}
		/**
		 * Remove specified listener from tree selection listener of this object.
		 */
		public void removeTreeSelectionListener(TreeSelectionListener newTreeSelectionListener) {
			((JTree) jt).removeTreeSelectionListener(newTreeSelectionListener);
		}

		/**
		 * Inherited from TreeWillExpandListener. Not used here.
		 */
		public void treeWillCollapse(TreeExpansionEvent event) {
		}

		/**
		 * Called before a node expands.
		 * If the node is not updated with the server, ask the model for its children.
		 */
		public void treeWillExpand(TreeExpansionEvent event) {
			// The cast assumes every expandable node is a TPTreeNode; nodes already flagged as
			// updated are expanded as they are.
			TPTreeNode selectedObj = (TPTreeNode) event.getPath().getLastPathComponent();
			DocumentTrace.println("selectedObj.updatedWithServer is "+selectedObj.updatedWithServer);
			if(selectedObj.updatedWithServer == false) {
				DocumentTrace.println("Appel des Children de "+selectedObj);
				model.getChildren(selectedObj);
			}

		}
		
		/**
		 * Handles the tech pack events sent by the model.
		 */
		public void techPackPerformed(TPEvent ev) {	
			// Unlisted event types are ignored.
			switch (ev.getType()) {				
			case 1 :
				DocumentTrace.println("New origin");	
				createOrigin(ev.getOrigin());
			break;
			case 2 :
				DocumentTrace.println("Add children");	
				addChildren(ev.getFather(),ev.getDocRoleType(), ev.getNodes());
				break;
			case 5 :
				deleteNodes(ev.getNodes());
				break;
			case 6 :
				// Only the first node of the event is refreshed.
				updateNode(ev.getNodes()[0]);
				break;
			case 7 :
				// Type 7 changes how the first node is drawn; only its row is repainted, and
				// getPathBounds is null when that row is hidden under a collapsed parent, so no
				// repaint happens then.
				DocumentTrace.println("UPDATE_LOCK_NODE");
				((DefaultTreeModel) jt.getModel()).nodeChanged(ev.getNodes()[0]);
				TreePath path = new TreePath(((DefaultTreeModel) jt.getModel()).getPathToRoot(ev.getNodes()[0]));
				if(path!=null&& jt!=null&&jt.getPathBounds(path)!=null)
					jt.repaint(jt.getPathBounds(path));
				break;

			}

		}
		
		
		public void propertyChange(PropertyChangeEvent propertyEvent) {
		
		}

		/**
		 * Create the origin of the document tree.
		 */
		private void createOrigin(TPTreeNode origin) {
			// Replaces the whole tree model, dropping every node shown before, and creates a
			// renderer with the current logon event.
			DocumentTrace.println("+++++++++++++ dans createOrigin origin="+origin);
			rootNode = origin;
			DefaultTreeModel newModel = new DefaultTreeModel(rootNode);
			jt.setModel(newModel);
			jt.setCellRenderer(new TPRenderer(myLogonEvent));
			this.revalidate();
			jt.setVisible(true);
						
			// Row 0 is the root, so this shows the root's direct children.
			jt.expandRow(0);
			jt.repaint();
		
			// Selecting the root fires a selection event to the model, which is a selection
			// listener.
			TreePath treePath = new TreePath(newModel.getPathToRoot(rootNode));
			jt.setSelectionPath(treePath);
			jt.scrollPathToVisible(treePath);	
			System.out.println("treePath="+treePath);
		}



		/**
		 * Method called for add children to specified node.
		 */
		private void addChildren(TPTreeNode node, int docRoleType, TPTreeNode[] childNodes) {
			DocumentTrace.println("++++++++++++++++ sur TPView: Appel de addChildren sur node "+node);
			// Role type 1 or 2 sends the children to the primary or secondary node, whatever
			// father the event names, when the tree has that node. Otherwise the given father is
			// kept, or the root used when it is null. An empty or null array adds nothing, but the
			// father is still refreshed below.
			if (childNodes != null && childNodes.length > 0) {
				if (docRoleType == TPTreeNode.PRIMARY_ROLE && getPrimaryNode() != null) {
					node = getPrimaryNode();
				} else if (docRoleType == TPTreeNode.SECONDARY_ROLE && getSecondaryNode() != null) {
					node = getSecondaryNode();
				} else if (node == null){
					node = rootNode;	

				}
				// DefaultMutableTreeNode.add first detaches a child from any previous parent, so a
				// node sent twice moves instead of being duplicated.
				for (int i = 0; i < childNodes.length; i++) {
					DocumentTrace.println("++++++++++++++++ sur addChildren de TPView: ajout du fils"+childNodes[i]);
					System.out.println("Father node ="+node.toString());
					System.out.println("children node ="+childNodes[i].toString());
					System.out.println("Child count= "+((DefaultMutableTreeNode) childNodes[i]).getChildCount());
					if(childNodes[i].isLeaf())
						System.out.println("Is leaf");
					System.out.println("Child count= "+((DefaultMutableTreeNode) childNodes[i]).getChildCount());
					((DefaultMutableTreeNode) node).add( childNodes[i]);
				}
			}

			// The father's path is taken after any rerouting above, so it points at the node that
			// actually received the children.
			TreePath tp = new TreePath(((DefaultTreeModel) jt.getModel()).getPathToRoot(node));

			// Read before the structure notice so that a selected father can be selected and
			// scrolled to again once its subtree is rebuilt.
			boolean updateSelection = jt.isPathSelected(tp);

			System.out.println("updateSelection is "+updateSelection);
			
			((DefaultTreeModel) jt.getModel()).nodeStructureChanged(node);

			if (updateSelection) {
				jt.setSelectionPath(tp);
				jt.scrollPathToVisible(tp);
			}

			jt.repaint();
		}

		/***
		 * Removes the given nodes from the tree.
		 */
		private void deleteNodes(TPTreeNode[] nodes) {

			// Null entries and nodes without a parent, such as the root or nodes already removed,
			// are skipped; removeNodeFromParent also notifies the tree.
			int len;
			for (len = 0; len < nodes.length; len++) {
				if (nodes[len] != null && nodes[len].getParent()!=null) {
					((DefaultTreeModel) jt.getModel()).removeNodeFromParent(nodes[len]);
				}
			}
		}
		/**
		 * Refreshes the given node and restores the current selection.
		 */
		private void updateNode(TPTreeNode node) {
			// The selection is read after the structure notice, cleared, then set again, so
			// selection listeners get a fresh event for the same paths.
			System.out.print("+++++++++JE passe dans updateNode...");
			if (node!=null) {				
				((DefaultTreeModel) jt.getModel()).nodeStructureChanged(node);
			}

			jt.repaint();
			TreePath[] treePaths = jt.getSelectionPaths();
			if (treePaths != null && treePaths.length > 0) {
				unselectPath();
				jt.setSelectionPaths(treePaths);
			}
		}
		/**
		 * Each TPEventListener in the component's listener list receives ev; other listener kinds
		 * stored there are skipped.
		 */
		protected void fireTechPackEvent(TPEvent ev) {
		// Gets the listener list
		Object[] listeners = listenerList.getListenerList();

		// The listener list holds class and listener pairs. Walking backwards from the last pair
		// notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TPEventListener.class)
						((TPEventListener) listeners[i + 1]).techPackPerformed(ev);
			}
		}


		/**
		 * Only event type 101 is examined; other types are ignored.
		 */
		public void InstancePerformed(InstanceEvent ev) {
			switch (ev.getType()) {
			case 101 :
				  CellTreeNode[] cObjectTree = (CellTreeNode[])ev.getObjectOfInstance();
				  if(cObjectTree[0] != null && (cObjectTree[0].getType()==6 || 
					  cObjectTree[0].getType()==7)){
						  cObjectTree[0].getXNode();
				  }
				break;
			}

		}
		/**
		 * Listener registration is delegated to the mouse adapter that raises those events.
		 */
		public synchronized void addContextualMenuListener(
				ContextualMenuListener ml) { 
			docMouseAdapter.addContextualMenuListener(ml);
		}

		public synchronized void removeContextualMenuListener(
				ContextualMenuListener ml) {
			docMouseAdapter.removeContextualMenuListener(ml);
		}

		public synchronized void addDblClickListener(DblClickListener ml) {
			docMouseAdapter.addDblClickListener(ml);
		}

		public synchronized void removeDblClickListener(DblClickListener ml) {
			docMouseAdapter.removeDblClickListener(ml);
		}

		/**
		 * The scroll pane itself is the component to embed.
		 */
		public Component getGUI(){
			return this;	
		}
		
		/**
		 * Both getters return null until the nodes are set.
		 */
		public TPTreeNode getPrimaryNode(){
			return primaryTreeNode;
		}
			
		public TPTreeNode getSecondaryNode(){
			return secondaryTreeNode;
		}



}
