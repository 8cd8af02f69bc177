package com.lanvebex.vpm.xswing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Look of a JTreeTableHeader: each node of the column tree (its root excepted) is drawn over the
 * columns of its leaves, one band per depth; a leaf reaches down to the bottom of the header.
 */
public class JTreeTableHeaderUI extends BasicTableHeaderUI
{
	private ArboMutableTreeNodeHeader getRoot ()
	{
		return ((JTreeTableHeader) header).root;
	}

	/** Height of each depth band (index 0 is the root's children). */
	private int [] getBandHeights ()
	{
		ArboMutableTreeNodeHeader root = getRoot ();
		int depth = (root == null) ? 0 : root.getDepth ();
		int [] heights = new int [depth];
		if (root == null) return heights;
		Enumeration nodes = root.breadthFirstEnumeration ();
		while (nodes.hasMoreElements ())
		{
			ArboMutableTreeNodeHeader node = (ArboMutableTreeNodeHeader) nodes.nextElement ();
			if (node == root) continue;
			int level = node.getLevel () - 1;
			Component comp = node.getHeaderRenderer ().getTableCellRendererComponent (header.getTable (), node.getHeaderValue (), false, false, -1, -1);
			heights[level] = Math.max (heights[level], comp.getPreferredSize ().height);
		}
		return heights;
	}

	/** Index in the header's column model of the column of a leaf, or -1. */
	private int columnIndex (ArboMutableTreeNodeHeader leaf)
	{
		TableColumnModel cm = header.getColumnModel ();
		TableColumn tc = leaf.getTableColumn ();
		for (int i = 0; i < cm.getColumnCount (); i++)
			if (cm.getColumn (i) == tc) return i;
		return -1;
	}

	public void paint (Graphics g, JComponent c)
	{
		ArboMutableTreeNodeHeader root = getRoot ();
		if (root == null || root.isLeaf ()) return;
		int [] heights = getBandHeights ();
		int total = 0;
		for (int i = 0; i < heights.length; i++) total += heights[i];

		Enumeration nodes = root.breadthFirstEnumeration ();
		while (nodes.hasMoreElements ())
		{
			ArboMutableTreeNodeHeader node = (ArboMutableTreeNodeHeader) nodes.nextElement ();
			if (node == root) continue;

			// Span of the node: from its first to its last shown leaf.
			int left = Integer.MAX_VALUE;
			int right = -1;
			int column = -1;
			Vector leaves = node.getLeaves ();
			for (int i = 0; i < leaves.size (); i++)
			{
				int index = columnIndex ((ArboMutableTreeNodeHeader) leaves.elementAt (i));
				if (index < 0) continue;
				java.awt.Rectangle r = header.getHeaderRect (index);
				left = Math.min (left, r.x);
				right = Math.max (right, r.x + r.width);
				column = index;
			}
			if (right < 0) continue;

			int level = node.getLevel () - 1;
			int y = 0;
			for (int i = 0; i < level; i++) y += heights[i];
			int h = node.isLeaf () ? total - y : heights[level];
			Component comp = node.getHeaderRenderer ().getTableCellRendererComponent (header.getTable (), node.getHeaderValue (), false, false, -1, node.isLeaf () ? column : -1);
			rendererPane.paintComponent (g, comp, header, left, y, right - left, h, true);
		}
		rendererPane.removeAll ();
	}

	public Dimension getPreferredSize (JComponent c)
	{
		int [] heights = getBandHeights ();
		int height = 0;
		for (int i = 0; i < heights.length; i++) height += heights[i];
		long width = 0;
		Enumeration columns = header.getColumnModel ().getColumns ();
		while (columns.hasMoreElements ()) width += ((TableColumn) columns.nextElement ()).getPreferredWidth ();
		return new Dimension ((int) Math.min (width, Integer.MAX_VALUE), height);
	}
}
