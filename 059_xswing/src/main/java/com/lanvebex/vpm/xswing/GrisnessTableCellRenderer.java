/*
 * Cell renderer that shades every column whose header leaf falls under an odd top-level group. The
 * model's highlight color and, last, its found-row color then override the background.
 */
package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class GrisnessTableCellRenderer extends PortalDefaultTableCellRenderer
{
	/**
	 * Shared by all instances and taken from the first cell rendered, or gray when that cell has
	 * no background.
	 */
	protected static Color darker = null;

	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		setFont(c.getFont());
		
		if (((JTreeTableHeader) table.getTableHeader ()).root.getLeafAt (column).isGrisnessed ()) c.setBackground (getDarker (c));

		// Any failure here, such as a model of another type, leaves the cell as shaded so far.
		try
		{
			AbstractTableModelFSTRC m = ((AbstractTableModelFSTRC) table.getModel ());
			
			if (m.isRowHighlighted (row) || m.isColumnHighlighted (column))
			{
				c.setBackground (m.getColorForHighlight ());
			}
			
			if (m.getRowFound () == row)
			{
				c.setBackground (m.getColorForFind ());
			}	
		}
		catch (Exception e)
		{
		}

		return c;
	}
	
	private Color getDarker (Component c)
	{
		if (darker == null)
		{
			Color c2 = c.getBackground ();
			
			if (c2 != null) darker = c2.darker ();
			else darker = Color.gray;
		}
		
		return darker;
	}
}
