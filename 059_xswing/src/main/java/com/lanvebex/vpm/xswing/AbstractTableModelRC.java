package com.lanvebex.vpm.xswing;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose rows have names, shown in the row header of a JTableRC.
 */
public abstract class AbstractTableModelRC extends DefaultTableModel
{
	/**
	 * Name shown in the row header; by default the row number counted from 1.
	 */
	public String getRowName (int row)
	{
		return String.valueOf (row + 1);
	}
}
