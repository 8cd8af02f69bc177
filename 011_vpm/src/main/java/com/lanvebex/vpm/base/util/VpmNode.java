package com.lanvebex.vpm.base.util;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Node of the Swing trees of the VPM panels. Besides its user object it remembers whether it is
 * shown expanded, so that a tree rebuilt from the nodes can be opened the same way.
 */
public class VpmNode extends DefaultMutableTreeNode
{
	private boolean expanded = false;

	public VpmNode()
	{
		super();
	}

	public VpmNode(Object userObject)
	{
		super(userObject);
	}

	/**
	 * The path from the root of the node's tree to the node.
	 */
	public TreePath getTreePath()
	{
		return new TreePath(getPath());
	}

	public void setExpanded(boolean newValue)
	{
		expanded = newValue;
	}

	public boolean isExpanded()
	{
		return expanded;
	}
}
