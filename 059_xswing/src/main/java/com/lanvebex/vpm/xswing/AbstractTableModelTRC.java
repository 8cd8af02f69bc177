package com.lanvebex.vpm.xswing;

import javax.swing.table.TableColumnModel;

/**
 * Table model whose columns are the leaves of a tree of headers (getColumnTree): a header node
 * with children spans the columns of its leaves. Subclasses keep the cells.
 */
public abstract class AbstractTableModelTRC extends AbstractTableModelRC
{
	/** The tree of column headers; its root is not shown. */
	public ArboTreeModel model = new ArboTreeModel ();

	/** The row model of the JTableRC showing this model (one entry per row). */
	protected TableColumnModel rowModel = null;

	public ArboMutableTreeNodeHeader getColumnTree ()
	{
		return (ArboMutableTreeNodeHeader) model.getRoot ();
	}

	/**
	 * One column per leaf of the column tree, in leaf order.
	 */
	public TableColumnModel getTableColumnModel ()
	{
		return getColumnTree ().getTableColumnModel ();
	}

	public void setRowModel (TableColumnModel rowModel)
	{
		this.rowModel = rowModel;
	}

	/**
	 * The leaves of the column tree; a root without children has no column.
	 */
	public int getColumnCount ()
	{
		// Called by DefaultTableModel's constructor before the tree exists.
		if (model == null || getColumnTree ().isLeaf ()) return 0;
		return getColumnTree ().getLeaves ().size ();
	}

	public String getColumnName (int column)
	{
		Object value = getColumnTree ().getLeafAt (column).getHeaderValue ();
		return (value == null) ? "" : value.toString ();
	}
}
