/*
 * Shows a tree of categories and specifications that the ConfigModel returns for the product-type
 * node. The constructor builds a model with an empty-string root and configures the tree, then
 * calls loadPTTree, which fetches the type specs for ptNode and hands them to buildTree. Callers
 * attach selection and key listeners through forwarders to the inner tree. After cleanup the tree
 * field is null, so the pane must not be used afterwards.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PTTypeTreePane extends JPanel implements TreeWillExpandListener {

	private Trace trace=Trace.getInstance("PTTypeTreePane");

	protected VpmJTree tree;
	private DefaultTreeModel treeModel;
	private Node ptNode;
	private Node prcNode;
	private ConfigModel configModel;


	public PTTypeTreePane(ConfigModel configModel,  Node prcNode, Node ptNode) {
		trace.println("PTTypeTreePane::PTTypeTreePane()",10);
		this.configModel=configModel;
		this.ptNode = ptNode;
		this.prcNode=prcNode;

		// The root holds an empty string and stays visible. buildTree attaches every category
		// directly under it.
		treeModel = new DefaultTreeModel( new DefaultMutableTreeNode("") );
		tree = new VpmJTree(treeModel);

		tree.setCellRenderer( new AppliIconableRenderer() );
		tree.setShowsRootHandles (true );
		tree.setRootVisible (true );
		// Several separate nodes can be selected at once, and getSelectionPaths returns all of
		// them.
		tree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
		tree.setVisibleRowCount( 5 );

		// The pane receives will-expand and will-collapse events for its own tree. The handlers
		// only trace and never veto.
		tree.addTreeWillExpandListener( this );

		ToolTipManager.sharedInstance().registerComponent(tree);

		// The tree is filled before it is wrapped in the scroll pane.
		loadPTTree();

		setLayout(new BorderLayout());

		JScrollPane jScrollPane = new JScrollPane(tree);

		add(jScrollPane, BorderLayout.CENTER);
	}


	/**
	 * Detaches the expansion listener and the tooltip registration, then drops the tree. The null
	 * check makes a second call do nothing. Every forwarder below dereferences tree, so none of
	 * them may be called after this.
	 */
	public void cleanup() {
		if (tree != null) {
			tree.removeTreeWillExpandListener(this);
			ToolTipManager.sharedInstance().unregisterComponent(tree);
			tree = null;
		}
	}

	public JComponent getGUI() {
		return this;
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		tree.addTreeSelectionListener(listener);
	}

	public void removeTreeSelectionListener(TreeSelectionListener listener) {
		tree.removeTreeSelectionListener(listener);
	}

	public TreePath[] getSelectionPaths() {
		return tree.getSelectionPaths();
	}

	public TreePath getSelectionPath() {
		// Returns the lead path, which is the one most recently added to the selection. It is not
		// necessarily the first entry of getSelectionPaths.
		return tree.getLeadSelectionPath();
	}

	public void addKeyListener(KeyListener listener) {
		tree.addKeyListener(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		tree.removeKeyListener(listener);
	}

	public VpmJTree getTree() {
		return tree;
	}



	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		trace.println("PTTypeTreePane::treeWillCollapse()",9);
	}

	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		trace.println("PTTypeTreePane::treeWillExpand()",9);

		// The result is discarded. No ExpandVetoException is thrown, so every expansion proceeds.
		event.getPath().getLastPathComponent();
	}

	public TreeModel getTreeModel() {
		return treeModel;
	}

	public DefaultMutableTreeNode getRoot() {
		return (DefaultMutableTreeNode) treeModel.getRoot();
	}


	public void loadPTTree(){
		trace.println("PTTableModel::loadPTTable");
		XNode catList[] ;

		XNode input = null;
		// Node dumps run only when tracing is active, so they cost nothing otherwise.
		if(trace.getActive()) {
			trace.println("");
			trace.println("------The input to getPTTypeSpecs call-----");
			VpmUtilities.dumpNode(ptNode);
		}
		catList = configModel.getPTTypeSpecs(ptNode);
		if(trace.getActive()) {
			trace.println("");
			trace.println("----------- loadPTTable output after getPTTypeSpecs call ------------");
			for(int i=0;i<catList.length;i++)
				VpmUtilities.dumpXNode(catList[i]);
			trace.println("------------------------------------------");
			trace.println("");
		}

		buildTree(catList);
	}

	public void buildTree(XNode catList[]){
		trace.println("PTTypeTreePane::buildTree");

		// An empty result leaves the tree with only its root.
		if (catList.length == 0) {
			trace.println("PTTypeTreePane - catList length is zero");
			return;
		}

		// dmtCat always holds the most recently added category. A type-defined specification is
		// attached to it, so each such specification must come after a category entry in the
		// array.
		DefaultMutableTreeNode node = getRoot(), dmtCat = null, dmtSpec =null;

		// Only the first XNode is read. Any further elements of catList are ignored.
		for ( int i=0;i<catList[0].Nodes.length;i++)
		{
			trace.println("PTTypeTreePane: Traversing through list "+i);

			if( catList[0].Nodes[i].Type.equals("ENOVIA_CATEGORYSPEC")) {
				trace.println("PTTypeTreePane - adding Category");
				dmtCat = new Catgy(catList[0].Nodes[i]);
				// insertNodeInto appends at the end index and fires model events, so the visible
				// tree updates.
				treeModel.insertNodeInto(dmtCat, node, node.getChildCount());

			}

			if( catList[0].Nodes[i].Type.equals("ENOVIA_SPECIFICATION")){
				trace.println("PTTypeTreePane - adding Specification");
				String typeDef = AppliUtilities.getStringValue(catList[0].Nodes[i],"TypeDefined");
				// Only the exact string "true" counts. Specifications with any other value are not
				// added.
				if(typeDef.equals("true")){
					trace.println("PTTypeTreePane: Specification is Type-defined");
					dmtSpec = new Specif(catList[0].Nodes[i]);
					treeModel.insertNodeInto(dmtSpec, dmtCat, dmtCat.getChildCount());
				}

			}

		}

	}

}
