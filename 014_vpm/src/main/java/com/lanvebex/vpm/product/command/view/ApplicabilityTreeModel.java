package com.lanvebex.vpm.product.command.view;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This model extends the default DefaultTreeModel class because when removing
 * a node from the tree, the DefaultTreeModel only removes the leaf node.
 * When the removed node is the only child of its parent, the parent node
 * is removed instead, so no empty folder is left in the tree.
 * 
 */
final class ApplicabilityTreeModel extends DefaultTreeModel {

    private final SetApplicabilityView view;
    
	/**
	 * Creates the model
	 * @param view the {@link SetApplicabilityView} referencing this model
	 * @param root the root node for this tree
	 */
	ApplicabilityTreeModel(SetApplicabilityView view, TreeNode root) {
		super(root);
        this.view = view;
	}

	/*
	 * override the default behaviour of the removeNodeFromParent() method
	 * so empty folder may also be removed 
	 */
	@Override
	public void removeNodeFromParent(MutableTreeNode node) {
		// check if the node is the last leaf                              
		if (1 == node.getParent().getChildCount() && node.getParent().getParent() != null) { //last leaf, remove also the parent node                                  
		    // Removing the parent takes the node with it. This repeats up the tree, so emptied
		    // ancestors are removed too; the root is kept, since it has no parent.
		    removeNodeFromParent((MutableTreeNode) node.getParent());
		} else {
		    super.removeNodeFromParent(node);
		} 
	}

}
