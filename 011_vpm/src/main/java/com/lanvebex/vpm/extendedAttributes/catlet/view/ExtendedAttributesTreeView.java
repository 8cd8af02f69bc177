/*
 * Wraps a VpmJTree over a DefaultTreeModel rooted at the given node and places it in the panel's
 * center. Selection listeners are added to the tree itself, while contextual menu listeners go to
 * a VpmAppTreeMouseAdapter bound to the same tree.
 */
package com.lanvebex.vpm.extendedAttributes.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of the extended attributes view, rooted at the origin node: the objects with their
 * attribute views (ExtendedAttributesTreeRenderer) and the contextual menu of the CATlet.
 */
public class ExtendedAttributesTreeView extends JPanel {

	private VpmJTree tree;
	private VpmAppTreeMouseAdapter mouseAdapter;

	public ExtendedAttributesTreeView(ExtensionTreeNode rootNode) {
		super(new BorderLayout());
		tree = new VpmJTree();
		// DefaultTreeModel asks each node's isLeaf, so ExtensionTreeNode decides which rows get
		// expand handles.
		tree.setModel(new DefaultTreeModel(rootNode));
		tree.setCellRenderer(new ExtendedAttributesTreeRenderer());
		tree.setShowsRootHandles(true);
		tree.setRootVisible(true);
		// The adapter is attached to the tree by setJTree; addContextualMenuListener relies on
		// this field being set here.
		mouseAdapter = new VpmAppTreeMouseAdapter("ExtendedAttributesPopupMenu");
		mouseAdapter.setPopupManagement(true);
		mouseAdapter.setJTree(tree);
		add(tree, BorderLayout.CENTER);
	}

	public JTree getTree() {
		return tree;
	}

	public void addContextualMenuListener(ContextualMenuListener listener) {
		mouseAdapter.addContextualMenuListener(listener);
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		tree.addTreeSelectionListener(listener);
	}
}
