package com.lanvebex.vpm.xswing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Look of the row header of a JTableRC: the header's column model holds one entry per row, whose
 * width is the row height, and the entries are drawn from top to bottom.
 */
public class JRowHeaderUI extends TableHeaderUI
{
	/** Where the mouse was last pressed or released on a row header, or null. */
	public static Point lastMousePoint = null;

	protected JTableHeader header;
	protected CellRendererPane rendererPane = new CellRendererPane ();

	private final MouseAdapter mouseHandler = new MouseAdapter ()
	{
		public void mousePressed (MouseEvent e)
		{
			lastMousePoint = e.getPoint ();
		}

		public void mouseReleased (MouseEvent e)
		{
			lastMousePoint = e.getPoint ();
		}
	};

	public void installUI (JComponent c)
	{
		header = (JTableHeader) c;
		header.add (rendererPane);
		header.addMouseListener (mouseHandler);
	}

	public void uninstallUI (JComponent c)
	{
		header.remove (rendererPane);
		header.removeMouseListener (mouseHandler);
		header = null;
	}

	private Component getRendererComponent (int index)
	{
		TableColumn tc = header.getColumnModel ().getColumn (index);
		TableCellRenderer renderer = tc.getHeaderRenderer ();
		if (renderer == null) renderer = header.getDefaultRenderer ();
		JTable table = header.getTable ();
		return renderer.getTableCellRendererComponent (table, tc.getHeaderValue (), false, false, -1, index);
	}

	public void paint (Graphics g, JComponent c)
	{
		TableColumnModel cm = header.getColumnModel ();
		Rectangle clip = g.getClipBounds ();
		int y = 0;
		for (int i = 0; i < cm.getColumnCount (); i++)
		{
			int h = rowHeight (i);
			if (clip == null || (y + h > clip.y && y < clip.y + clip.height))
			{
				rendererPane.paintComponent (g, getRendererComponent (i), header, 0, y, header.getWidth (), h, true);
			}
			y += h;
		}
		rendererPane.removeAll ();
	}

	/** The height of row i: the table's row height when the header is on a table. */
	private int rowHeight (int i)
	{
		JTable table = header.getTable ();
		return (table != null) ? table.getRowHeight (i) : header.getColumnModel ().getColumn (i).getWidth ();
	}

	public Dimension getPreferredSize (JComponent c)
	{
		TableColumnModel cm = header.getColumnModel ();
		int width = 0;
		int height = 0;
		for (int i = 0; i < cm.getColumnCount (); i++)
		{
			width = Math.max (width, getRendererComponent (i).getPreferredSize ().width);
			height += rowHeight (i);
		}
		return new Dimension (width, height);
	}

	public Dimension getMinimumSize (JComponent c)
	{
		return getPreferredSize (c);
	}

	public Dimension getMaximumSize (JComponent c)
	{
		return getPreferredSize (c);
	}
}
