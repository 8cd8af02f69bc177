package com.lanvebex.vpm.extendedAttributes.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.extendedAttributes.catlet.ExtendedAttributesCATlet;
import com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEvent;
import com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEventListener;
import com.lanvebex.vpm.extendedAttributes.catlet.model.ExtendedAttributesModel;
import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *	
 *	CAT Extended Attributes Tab view.
 */
public class ExtendedAttributesView extends CATJScrollPane implements ViewInterface, ExtensionsEventListener, TreeWillExpandListener {
		
	private Trace ExtendedAttributesTrace;
	private ExtensionTreeNode rootNode;
	private ExtendedAttributesTreeView EATreeView;
	private DefaultTreeModel EATreeModel;
	private ExtendedAttributesModel myModel;
	private ExtendedAttributesCATlet EACatlet;

	/**
	 * This is static, so the setting applies to every instance of this view at once.
	 */
	private static boolean expandExtMode = false;

	/**
	 * The Main View of Extended Attributes Catlet.
	 * 
	 * @param myModel Is the model of the View.
	 */
	public ExtendedAttributesView(ExtendedAttributesModel myModel) {
		super();
		this.ExtendedAttributesTrace = Trace.getInstance("ExtendedAttributes");
		ExtendedAttributesTrace.println("In ExtendedAttributesView()");
		this.myModel = myModel;
	}
	
	/**
	 *  Returns the expandExtMode property state.
	 *  When it is true, all rows of the tree
	 *  are expanded after children are added.
	 *
	 * @return expandExtMode true if the TreeView is expanded.
	 */
	public static boolean getExpandExtMode() {
		return ExtendedAttributesView.expandExtMode;
	}

	/**
	 * Sets expandExtMode property.
	 *
	 * @param aExpandExtMode true if the TreeView is expanded.
	 */
	public static void setExpandExtMode(boolean aExpandExtMode) {
		System.out.println("expandExtMode = "+aExpandExtMode);
		ExtendedAttributesView.expandExtMode = aExpandExtMode;
	}
	
	/**
	 * Returns the graphical component attached to this view.
	 */
	public Component getGUI() {
		return this;
	}
	
	//------------------------------------------------------------
	// Methods from PropertyChangeListener
	
	/**
	 * This method is called whenever a modification of the model occurs.
	 */
	public void propertyChange(PropertyChangeEvent e) {

	}

	//------------------------------------------------------------	
		
	/**
	 * Creation of the Extended Attributes view.
	 */
	private void createOrigin(ExtensionTreeNode aRootNode) {
		rootNode = aRootNode;	
		EATreeView = new ExtendedAttributesTreeView(rootNode);

		// Children are loaded on demand: expanding a node asks the model for them until the node
		// is updated with the server.
		EATreeView.getTree().addTreeWillExpandListener(this);

		// addContextualMenuListener must run before the origin event; otherwise the catlet field
		// is still null here.
		EATreeView.addContextualMenuListener(EACatlet);
		EATreeView.addTreeSelectionListener(myModel);
		this.getViewport().add(EATreeView);			
	}
	
	/**
	 * Method to perform action when the Extended Attributes Event is called.
	 * 
	 * @param evt The ExtensionsEvent to react
	 */
	public void extensionsPerformed(ExtensionsEvent evt) {
		// Type 1 builds the tree and type 2 appends children. Any other type is ignored.
		switch (evt.getType()) {
		case 1: // origin creation
			createOrigin(evt.getOrigin());
			break;
		case 2: // children added
			addChildren(evt.getFather(), evt.getNodes());
			break;
		}
	}	

	//------------------------------------------------------------
	// TreeWillExpandListener
	
	/** Invoked whenever an item in the tree is about to be expanded. */
	public void treeWillExpand(TreeExpansionEvent evt){
		ExtensionTreeNode node = (ExtensionTreeNode) evt.getPath().getLastPathComponent();
		// Nodes already updated with the server are not requested again.
		if (!node.updatedWithServer){
			myModel.getChildren(node);
		}
	}
	
	/** Invoked whenever an item in the tree is about to be collapsed. */
	public void treeWillCollapse(TreeExpansionEvent evt) {
		ExtensionTreeNode node = (ExtensionTreeNode) evt.getPath().getLastPathComponent();	
	}
	
	/**
	 * Method to perform action when the children Extended Attributes Event is called.
	 * The list of all the nodes is given to this method and they are Added to the tree.
	 * 
	 * @param node The father of the extension to add.
	 * @param nodes The list of the nodes to add.
	 */	
	private void addChildren(ExtensionTreeNode node, ExtensionTreeNode[] nodes) {
		// A null array or entry adds no child, but a non-root node still gets its attribute leaf
		// and the node is still refreshed.
		if (nodes != null) {
			for (int i = 0; i < nodes.length; i++) {
				if (nodes[i] != null) node.add(nodes[i]);
			}
		}
		
		EATreeModel = this.getTreeModel();
		
		// Every non-root node gets a last child carrying its own XNode. That child is a leaf below
		// row 0, so the renderer shows it as this node's attribute view.
		if(node != EATreeModel.getRoot())
			node.add(new ExtensionTreeNode(node.getXNode(), node.getXNode(), null));
		
		TreePath path = new TreePath(EATreeModel.getPathToRoot(node));
		// This is read before the structure change, which can drop the node's selection, so the
		// selection can be restored afterwards.
		boolean updateSelection =  getTree().isPathSelected(path);		
		System.out.println("updateSelection is " + updateSelection);
		getTreeModel().nodeStructureChanged(node);
		if(updateSelection) {
			getTree().setSelectionPath(path);
			getTree().scrollPathToVisible(path);
		}
		// getRowCount is re-read on each pass, so rows revealed by an expansion are expanded too.
		// Each expansion may in turn ask the model for children.
		if(expandExtMode) {
			for (int i = 0; i < getTree().getRowCount(); i++)
				getTree().expandRow(i);
		}		
		getTree().repaint();
	}
	
	/**
	 * Returns the JTree of the Extended Attributes View.
	 * 
	 * @return The tree.
	 */
	private JTree getTree(){
		return EATreeView.getTree();
	}
	
	/**
	 * Returns the model of the JTree from the Extended Attributes View.
	 * 
	 * @return The model of the tree.
	 */
	private DefaultTreeModel getTreeModel(){
		// This assumes the tree was built with a DefaultTreeModel; any other model throws
		// ClassCastException here.
		return (DefaultTreeModel) EATreeView.getTree().getModel();
	}

	public ExtendedAttributesTreeView getTreeView() {
		return EATreeView;
	}
	
	/**
	 * Add the ExtendedAttributesCATlet as listener to the view
	 * 
	 * @param EACatlet The Extended Attributes CATlet.
	 */
	public synchronized void addContextualMenuListener(ExtendedAttributesCATlet EACatlet)
	{
		this.EACatlet = EACatlet;
	}
}
