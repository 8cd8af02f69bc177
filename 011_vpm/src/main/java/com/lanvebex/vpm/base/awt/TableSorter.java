package com.lanvebex.vpm.base.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model showing the rows of another model sorted on one column. A click on a column of the
 * header given sorts on that column, ascending; a second click on the same column sorts it
 * descending, a third restores the model order. Values that are Comparable of the same class are
 * compared as such, others by their text; empty values come first.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
	private TableModel model;
	/**
	 * View row to model row.
	 */
	private Integer[] order = new Integer[0];
	private int sortColumn = -1;
	private int direction = 0;

	public TableSorter(TableModel model)
	{
		this.model = model;
		model.addTableModelListener(this);
		sort();
	}

	/**
	 * Sorts when a column of the header is clicked.
	 */
	public void setTableHeader(final JTableHeader header)
	{
		header.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int viewColumn = header.getColumnModel().getColumnIndexAtX(e.getX());
				if (viewColumn < 0) return;
				int column = header.getColumnModel().getColumn(viewColumn).getModelIndex();
				if (column != sortColumn)
				{
					sortColumn = column;
					direction = 1;
				}
				else
				{
					direction = (direction == 1) ? -1 : (direction == -1) ? 0 : 1;
				}
				sort();
				fireTableDataChanged();
			}
		});
	}

	/**
	 * The model row shown at the view row.
	 */
	public int modelIndex(int viewRow)
	{
		return order[viewRow].intValue();
	}

	private void sort()
	{
		int n = model.getRowCount();
		order = new Integer[n];
		for (int i = 0; i < n; i++) order[i] = new Integer(i);
		if (sortColumn < 0 || direction == 0 || sortColumn >= model.getColumnCount()) return;
		Arrays.sort(order, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				Object va = model.getValueAt(((Integer)a).intValue(), sortColumn);
				Object vb = model.getValueAt(((Integer)b).intValue(), sortColumn);
				return direction * compareValues(va, vb);
			}
		});
	}

	private static int compareValues(Object a, Object b)
	{
		if (a == null || a.toString().length() == 0) return (b == null || b.toString().length() == 0) ? 0 : -1;
		if (b == null || b.toString().length() == 0) return 1;
		if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable)a).compareTo(b);
		return a.toString().compareToIgnoreCase(b.toString());
	}

	public void tableChanged(TableModelEvent e)
	{
		sort();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) fireTableStructureChanged();
		else fireTableDataChanged();
	}

	public int getRowCount()
	{
		return order.length;
	}

	public int getColumnCount()
	{
		return model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return model.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column)
	{
		return model.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		model.setValueAt(value, modelIndex(row), column);
	}
}
