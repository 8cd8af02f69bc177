/*
 * Shows, in a scrolling panel, a tree of where a given origin object is used, whose children are
 * filled in lazily. setOrigin builds the root with one INFO child per where-used type from the
 * model, plus a relation node pair per relation, or placeholder leaves when either list is empty.
 * Expanding a node fires treeWillExpand, which asks the node to load its children. Each
 * WhereUsedNode calls back into getModel for that data, so the model held here serves the whole
 * tree. cleanView detaches the expansion listener, after which expanding no longer loads children.
 */
package com.lanvebex.vpm.whereUsedTree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.link.linkObject;
import com.lanvebex.vpm.base.link.linkRoot;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.whereUsedTree.catlet.model.WhereUsedModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;

public class WhereUsedView
	extends JPanel 
	implements TreeWillExpandListener, ViewInterface
{
	protected VpmJTree treeWhereUsed; 
	protected WhereUsedModel model;
	private VpmAppTreeMouseAdapter whereUsedMouseAdapter;

	// The View Component is built using its model
	public WhereUsedView(WhereUsedModel _model){
		super();
		model = _model;

		treeWhereUsed = new VpmJTree();

		// This registration drives the lazy loading done in treeWillExpand.
		treeWhereUsed.addTreeWillExpandListener(this);
		treeWhereUsed.setShowsRootHandles(true);
		treeWhereUsed.setCellRenderer(new WhereUsedRenderer());

		whereUsedMouseAdapter = new VpmAppTreeMouseAdapter("WhereUsedPopupMenu");
		whereUsedMouseAdapter.setPopupManagement(true);
		whereUsedMouseAdapter.setJTree(treeWhereUsed);

		JPanel panelTree = new JPanel();
		panelTree.add(treeWhereUsed);
		JScrollPane scrollCollab = new JScrollPane(panelTree);

		this.add(scrollCollab);
	}

	public WhereUsedModel getModel(){
		return model;
	}

	public void setOrigin(XNode aXNode)
	{

		// A fresh root replaces any previous tree, so calling setOrigin again discards the earlier
		// nodes.
		linkRoot whereUsedRoot = new linkRoot();
		whereUsedRoot.setFaher(aXNode);

		model.setOrigin(aXNode); 

		if(model != null) {
			
			WhereUsedInfo[] data = model.getWhereUsedTypes(aXNode);

			if(data != null && data.length > 0){

				for(int i=0;i<data.length;i++){
					WhereUsedNode info = new WhereUsedNode(data[i], this);
					info.setFaher(aXNode);

					whereUsedRoot.add(info);
				}
			}
			else {
				// A null view makes the placeholder a leaf that never loads children.
				WhereUsedNode node2 = new WhereUsedNode("No link", null);
				node2.setFaher(aXNode);
				whereUsedRoot.add(node2);
			}

			String strRelations[] = model.getRelationTypes(aXNode);
			if(strRelations != null && strRelations.length > 0){
				// Entries come in pairs, with i<<1 equal to 2i. With entries {A, B}, both nodes
				// get WhereUsedInfo(B, A, flag), once with false and once with true. An odd
				// trailing entry is ignored because length/2 rounds down.
				for(int i=0;i<strRelations.length/2;i++){ // 2 entries per relation
					WhereUsedInfo info = new WhereUsedInfo(strRelations[(i<<1)+1], strRelations[i<<1],false);
					WhereUsedNode node2 = new WhereUsedNode(info, true, this);
					node2.setFaher(aXNode);
					whereUsedRoot.add(node2);

					info = new WhereUsedInfo(strRelations[(i<<1)+1], strRelations[i<<1],true);
					node2 = new WhereUsedNode(info, true, this);
					node2.setFaher(aXNode);
					whereUsedRoot.add(node2);
				}
			}
			else {
				WhereUsedNode node2 = new WhereUsedNode("No Relations", null);
				node2.setFaher(aXNode);
				whereUsedRoot.add(node2);
			}
		}

		// set the model  
		((DefaultTreeModel) treeWhereUsed.getModel()).setRoot(whereUsedRoot);
		((DefaultTreeModel) treeWhereUsed.getModel()).reload();
	}

	// TreeWillExpandListner
	public void treeWillCollapse(TreeExpansionEvent event){
	}
	// fill the tree with where used data
	public void treeWillExpand(TreeExpansionEvent event){

		((linkObject) event.getPath().getLastPathComponent()).openLink();
	}
	/**add a child node for the given XNode to the current node and update it */
	public void  addRelation(WhereUsedNode where, XNode aXNode){

		// The child is labelled with the XNode's name; update then reloads where's children from
		// the model when where has a view.
		WhereUsedNode childNode = new WhereUsedNode(aXNode.Name, this);
		childNode.setFaher(aXNode);
		where.add(childNode);

		where.update();

	}

	// ViewInterface Methode
	public  void cleanView(){

		// Only the expansion listener is removed; the mouse adapter and its listeners stay
		// attached.
		treeWhereUsed.removeTreeWillExpandListener(this);

	}
	// ViewInterface Methode
	public Component getGUI(){
		return this;
	}

	// PropertyChangeListener
	public void propertyChange(PropertyChangeEvent event){
	}


	// EventListener management
	public synchronized void addContextualMenuListener( ContextualMenuListener aListener )
	{
		// Menu and double-click listeners are held by the mouse adapter, not by the view itself.
		whereUsedMouseAdapter.addContextualMenuListener( aListener );
	}

	public synchronized void removeContextualMenuListener( ContextualMenuListener aListener )
	{
		whereUsedMouseAdapter.removeContextualMenuListener( aListener );
	}

	public synchronized void addDblClickListener( DblClickListener aListener )
	{
		whereUsedMouseAdapter.addDblClickListener( aListener );
	}
	
	public synchronized void removeDblClickListener( DblClickListener aListener )
	{
		whereUsedMouseAdapter.removeDblClickListener( aListener );
	}

	// Tree Listener management
	public void addTreeSelectionListener( TreeSelectionListener listener ) {
		treeWhereUsed.addTreeSelectionListener( listener );
	}

	public void removeTreeSelectionListener( TreeSelectionListener listener ) {
		treeWhereUsed.removeTreeSelectionListener( listener );
	}
}
