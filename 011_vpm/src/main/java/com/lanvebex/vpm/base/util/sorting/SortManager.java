/*
 * Reorders a tree's nodes in place, recursively, and keeps an optional JTree's view in step. sort
 * saves the expanded descendants and the selection first, calls sortChildren, then tells a
 * DefaultTreeModel that the structure changed and restores that view state. With a null tree, only
 * the nodes are sorted.
 */
package com.lanvebex.vpm.base.util.sorting;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Sorts the nodes of a tree under a node, at every level, on their text (ignoring case), and
 * shows the tree again with the same nodes expanded and selected.
 */
public class SortManager
{
	private SortManager()
	{
	}

	public static void sort(JTree tree, MutableTreeNode node, boolean ascending)
	{
		if (node == null)
			return;
		TreePath path = pathTo(node);
		Vector expanded = new Vector();
		// Expanded paths are saved before sorting because nodeStructureChanged collapses the
		// node's descendants; the paths still match afterwards since the node objects are the
		// same.
		if (tree != null)
		{
			Enumeration e = tree.getExpandedDescendants(path);
			while (e != null && e.hasMoreElements()) expanded.addElement(e.nextElement());
		}
		TreePath[] selection = (tree != null) ? tree.getSelectionPaths() : null;

		sortChildren(node, ascending);

		if (tree != null)
		{
			if (tree.getModel() instanceof DefaultTreeModel)
				((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);
			for (int i = 0; i < expanded.size(); i++) tree.expandPath((TreePath)expanded.elementAt(i));
			if (selection != null) tree.setSelectionPaths(selection);
			tree.repaint();
		}
	}

	private static void sortChildren(MutableTreeNode node, final boolean ascending)
	{
		int n = node.getChildCount();
		if (n == 0)
			return;
		MutableTreeNode[] children = new MutableTreeNode[n];
		for (int i = 0; i < n; i++) children[i] = (MutableTreeNode)node.getChildAt(i);
		Arrays.sort(children, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				// Each node is compared by its string form: ascending gives "A", "b", "c", and
				// descending negates the result to give "c", "b", "A".
				int c = String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
				return ascending ? c : -c;
			}
		});
		// Removing from the last index down keeps the lower indexes valid.
		for (int i = n - 1; i >= 0; i--) node.remove(i);
		for (int i = 0; i < n; i++)
		{
			node.insert(children[i], i);
			sortChildren(children[i], ascending);
		}
	}

	private static TreePath pathTo(TreeNode node)
	{
		Vector nodes = new Vector();
		// Each parent goes in at index 0, so the path runs from the root to the node.
		for (TreeNode t = node; t != null; t = t.getParent()) nodes.insertElementAt(t, 0);
		return new TreePath(nodes.toArray());
	}
}
