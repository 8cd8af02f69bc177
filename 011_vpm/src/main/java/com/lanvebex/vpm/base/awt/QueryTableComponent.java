package com.lanvebex.vpm.base.awt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * A query panel made of two tables with the same columns: on top the filter rows, whose cells
 * the user fills with the values to search for, and below the result rows, read-only. The two
 * tables are shown in a split pane, or stacked when the split pane is disabled. A double click on
 * a result row is sent to the action listeners.
 */
public class QueryTableComponent extends JPanel
{
	private DefaultTableModel filterModel;
	private DefaultTableModel resultModel;
	private JTable filterTable;
	private JTable resultTable;
	private JScrollPane filterScroll;
	private JScrollPane resultScroll;
	private JSplitPane split;
	private boolean splitEnabled = true;
	private Vector actionListeners = new Vector();
	private TableCellEditor[] filterEditors = new TableCellEditor[0];

	public QueryTableComponent()
	{
		super(new BorderLayout());
		filterModel = new DefaultTableModel();
		resultModel = new DefaultTableModel()
		{
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		filterTable = new JTable(filterModel)
		{
			public TableCellEditor getCellEditor(int row, int column)
			{
				int c = convertColumnIndexToModel(column);
				if (c < filterEditors.length && filterEditors[c] != null) return filterEditors[c];
				return super.getCellEditor(row, column);
			}
		};
		resultTable = new JTable(resultModel);
		resultTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && resultTable.getSelectedRow() >= 0) fireAction("ResultDoubleClick");
			}
		});
		filterScroll = new JScrollPane(filterTable);
		resultScroll = new JScrollPane(resultTable);
		layoutTables();
	}

	private void layoutTables()
	{
		removeAll();
		if (splitEnabled)
		{
			split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, filterScroll, resultScroll);
			split.setDividerLocation(60);
			add(split, BorderLayout.CENTER);
		}
		else
		{
			filterScroll.setPreferredSize(new java.awt.Dimension(100, 60));
			add(filterScroll, BorderLayout.NORTH);
			add(resultScroll, BorderLayout.CENTER);
		}
		revalidate();
	}

	public void addColumn(String title)
	{
		filterModel.addColumn(title);
		resultModel.addColumn(title);
	}

	/**
	 * Gives every column the width given, or the width of its title when it is negative.
	 */
	public void setColumnWidths(int width)
	{
		JTable[] tables = {filterTable, resultTable};
		for (int t = 0; t < tables.length; t++)
		{
			for (int i = 0; i < tables[t].getColumnCount(); i++)
			{
				TableColumn column = tables[t].getColumnModel().getColumn(i);
				int w = width;
				if (w < 0)
				{
					w = tables[t].getFontMetrics(tables[t].getFont()).stringWidth(String.valueOf(column.getHeaderValue())) + 20;
				}
				column.setPreferredWidth(w);
			}
		}
	}

	/**
	 * Adds a filter row of empty values.
	 */
	public void makeFilterTableRow()
	{
		Vector row = new Vector();
		for (int i = 0; i < filterModel.getColumnCount(); i++) row.addElement("");
		filterModel.addRow(row);
	}

	/**
	 * The values of a filter row, the value being edited included; empty cells give "".
	 */
	public Vector getFilterRowAt(int row)
	{
		if (filterTable.isEditing()) filterTable.getCellEditor().stopCellEditing();
		Vector values = new Vector();
		for (int i = 0; i < filterModel.getColumnCount(); i++)
		{
			Object v = filterModel.getValueAt(row, i);
			values.addElement(v == null ? "" : v.toString());
		}
		return values;
	}

	/**
	 * The editor of a column of the filter rows (for example a combo box of the known values).
	 */
	public void setFilterColumnEditor(int column, TableCellEditor editor)
	{
		if (column >= filterEditors.length)
		{
			TableCellEditor[] e = new TableCellEditor[column + 1];
			System.arraycopy(filterEditors, 0, e, 0, filterEditors.length);
			filterEditors = e;
		}
		filterEditors[column] = editor;
	}

	/**
	 * Back to the plain text editors in the filter rows.
	 */
	public void resetEditors()
	{
		if (filterTable.isEditing()) filterTable.getCellEditor().cancelCellEditing();
		filterEditors = new TableCellEditor[0];
	}

	public void addResultRow(Vector values)
	{
		resultModel.addRow(values);
	}

	public void removeAllResults()
	{
		resultModel.setRowCount(0);
	}

	public Vector getResultRowAt(int row)
	{
		return (Vector)resultModel.getDataVector().elementAt(row).clone();
	}

	public int[] getSelectedResultRows()
	{
		return resultTable.getSelectedRows();
	}

	public int getSelectedResultCount()
	{
		return resultTable.getSelectedRowCount();
	}

	public void setSelectionMode(int mode)
	{
		resultTable.setSelectionMode(mode);
	}

	public void addSelectionListener(ListSelectionListener l)
	{
		resultTable.getSelectionModel().addListSelectionListener(l);
	}

	public void setSplitPaneEnabled(boolean enabled)
	{
		if (enabled != splitEnabled)
		{
			splitEnabled = enabled;
			layoutTables();
		}
	}

	/**
	 * Shows the rows added since the last call.
	 */
	public void validateTables()
	{
		resultModel.fireTableChanged(new TableModelEvent(resultModel));
		revalidate();
		repaint();
	}

	public void addActionListener(ActionListener l)
	{
		actionListeners.addElement(l);
	}

	private void fireAction(String command)
	{
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
		Vector targets = (Vector)actionListeners.clone();
		for (int i = 0; i < targets.size(); i++) ((ActionListener)targets.elementAt(i)).actionPerformed(e);
	}
}
