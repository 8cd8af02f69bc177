package com.lanvebex.vpm.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Type-ahead for a JTree: typing letters selects the next node, after the current selection,
 * whose text starts with what was typed (case ignored). Letters typed less than a second apart
 * make one prefix. When a root node is set, only its subtree is searched; otherwise the visible
 * rows are.
 */
public class JTreeKeyboardNavigator extends KeyAdapter {

	private static final long PREFIX_DELAY = 1000;

	private JTree tree;
	private TreeNode rootNode = null;
	private TreePath currentPath = null;
	private String prefix = "";
	private long lastKeyTime = 0;

	public JTreeKeyboardNavigator(JTree tree) {
		this.tree = tree;
		tree.addKeyListener(this);
	}

	/**
	 * Limits the search to the subtree of node; null searches the visible rows again.
	 */
	public void setRootNode(TreeNode node) {
		rootNode = node;
	}

	/**
	 * Tells the navigator which path is selected, the search then starts after it.
	 */
	public void setSelectionPath(TreePath path, boolean expanded) {
		currentPath = path;
	}

	public void dispose() {
		if (tree != null)
			tree.removeKeyListener(this);
		tree = null;
		rootNode = null;
		currentPath = null;
	}

	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (tree == null || Character.isISOControl(c) || e.isControlDown() || e.isAltDown())
			return;
		long now = e.getWhen();
		prefix = (now - lastKeyTime > PREFIX_DELAY) ? String.valueOf(c) : prefix + c;
		lastKeyTime = now;

		TreePath start = tree.getSelectionPath();
		if (start == null)
			start = currentPath;
		// With a one-letter prefix the search starts after the selection, so typing the same letter
		// again goes to the next match; a longer prefix may still match the selection itself.
		TreePath found = (rootNode instanceof DefaultMutableTreeNode)
				? searchSubtree((DefaultMutableTreeNode) rootNode, start)
				: searchRows(start);
		if (found != null) {
			tree.setSelectionPath(found);
			tree.scrollPathToVisible(found);
			currentPath = found;
			e.consume();
		}
	}

	private boolean matches(Object node) {
		return String.valueOf(node).toLowerCase().startsWith(prefix.toLowerCase());
	}

	private TreePath searchRows(TreePath start) {
		int count = tree.getRowCount();
		if (count == 0)
			return null;
		int first = (start == null) ? 0 : tree.getRowForPath(start);
		if (first < 0)
			first = 0;
		int offset = (prefix.length() == 1) ? 1 : 0;
		for (int i = 0; i < count; i++) {
			TreePath path = tree.getPathForRow((first + offset + i) % count);
			if (path != null && matches(path.getLastPathComponent()))
				return path;
		}
		return null;
	}

	private TreePath searchSubtree(DefaultMutableTreeNode root, TreePath start) {
		java.util.Vector nodes = new java.util.Vector();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
			nodes.addElement(e.nextElement());
		int first = (start == null) ? -1 : nodes.indexOf(start.getLastPathComponent());
		int offset = (prefix.length() == 1 || first < 0) ? 1 : 0;
		int count = nodes.size();
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.elementAt(((first + offset + i) % count + count) % count);
			if (node != root && matches(node))
				return new TreePath(node.getPath());
		}
		return null;
	}
}
