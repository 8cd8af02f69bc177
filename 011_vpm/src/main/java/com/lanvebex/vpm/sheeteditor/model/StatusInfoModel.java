package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 *  
 * An instance of this class is the table model for the custom panel.
 */

public class StatusInfoModel extends AbstractTableModel {

	/**
	 * 
	 * The unordered rows in the model (mandatory)
	 */
	private Vector _rows = new Vector();
	/**
	 * 
	 * The columns in the model (mandatory)
	 */
	private Vector _columns = new Vector();

	/**
	 *  
	 * The constructor of this model
	 */
	public StatusInfoModel(XNode[] xn) {
		// A null array gives a model with no rows and no columns.
		if (xn == null) {
			return;
		}
		addRows(xn);
		// There are two columns with blank headers, one per status slot in Row (edit, then lock).
		_columns.addElement(" ");
		_columns.addElement(" ");
	}

	/**
	 * 
	 * Adds a list of rows to the model
	 */
	public void addRows(XNode[] xn) {
		for (int i = 0; i < xn.length; i++) {
			Row r = new Row(xn[i]);
			_rows.addElement(r);
		}
		fireTableDataChanged();
	}

	/**
	 * 
	 * Get the column name
	 */
	public String getColumnName(int columnIndex) {
		return (String) _columns.elementAt(columnIndex);
	}

	/**
	 *  
	 * Reorder the rows to follow the order of the given nodes
	 */
	public void order(XNode[] xn) {
		// Each matched row is removed from _rows before the next lookup, so a duplicate node in xn
		// finds no row and is skipped. Rows never matched are dropped when _rows is replaced.
		if (getRowCount() != xn.length) {
			return;
		}
		int size = _rows.size();
		Vector newRows = new Vector(size);
		for (int i = 0; i < xn.length; i++) {
			int location = getLocation(xn[i]);
			if (location != -1) {
				Row r = (Row) _rows.elementAt(location);
				_rows.removeElementAt(location);
				newRows.addElement(r);
			}
		}
		_rows = newRows;
		fireTableDataChanged();
	}

	/**
	 * 
	 * Remove all info
	 */
	public void removeAllUpdateStatus() {
		// Only the edit status is cleared. The lock status is kept.
		int size = _rows.size();
		for (int i = 0; i < size; i++) {
			((Row) _rows.elementAt(i)).setEditStatus("");
		}
		fireTableDataChanged();
	}

	/**
	 *  
	 * Returns the index of the row holding the node, or -1 if none does
	 */
	private int getLocation(XNode xn) {
		// Linear search in which the first matching row wins.
		int size = _rows.size();
		for (int i = 0; i < size; i++) {
			Row r = (Row) _rows.elementAt(i);
			boolean flag = r.equals(xn);
			if (flag) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 
	 * Update the xnodes
	 */
	public void updateXNodes(Vector xnodes) {
		if (xnodes == null) {
			return;
		}
		int size = xnodes.size();
		for (int i = 0; i < size; i++) {
			XNode xn = (XNode) xnodes.elementAt(i);
			int location = getLocation(xn);
			// Nodes with no row in the model are ignored.
			if (location > -1) {
				Row r = (Row) _rows.elementAt(location);
				r.setXNode(xn);
			}
		}
		fireTableDataChanged();
	}

	/**
	 * 
	 * Update the data in the model
	 */
	public void update(XNode xn) {
		if (xn == null) {
			return;
		}
		// update the XNode in the row object and set flag to
		// 	display changes
		int location = getLocation(xn);
		// xn must already be in the model: getLocation returns -1 otherwise, and elementAt(-1)
		// throws.
		Row r = (Row) _rows.elementAt(location);
		r.setXNode(xn);
		int cols = getColumnCount();
		// Only the cells of this row are repainted, not the whole table.
		for (int i = 0; i < cols; i++) {
			fireTableCellUpdated(location, i);
		}
	}

	/**
	 * 
	 * Update the data in the model
	 */
	public void update(XNode[] xn) {
		if (xn == null || xn.length == 0) {
			return;
		}
		for (int i = 0; i < xn.length; i++) {
			update(xn[i]);
		}
	}

	/**
	 * 
	 * Update the data in the model for a node (puts a new status on the table).
	 */
	public void updateStatus(XNode[] xn, String editStatus) {
		if (xn == null || xn.length == 0) {
			return;
		}
		for (int i = 0; i < xn.length; i++) {
			updateStatus(xn[i], editStatus);
		}
	}

	/**
	 * 
	 * Update the data in the model for a vector of nodes (puts a new status on the table).
	 */
	public void updateStatus(Vector xnV, String editStatus) {
		if (xnV == null || xnV.size() == 0) {
			return;
		}
		int size = xnV.size();
		for (int i = 0; i < size; i++) {
			updateStatus(((XNode) xnV.elementAt(i)), editStatus);
		}
	}

	/**
	 * 
	 * Update the data in the model for a node (puts a new status on the table).
	 */
	public void updateStatus(XNode xn, String editStatus) {
		if (xn == null) {
			return;
		}
		// update the edit status in the row object and display changes
		int location = getLocation(xn);
		// As in update, xn must already have a row, or elementAt(-1) throws.
		Row r = (Row) _rows.elementAt(location);
		r.setEditStatus(editStatus);
		int cols = getColumnCount();
		for (int i = 0; i < cols; i++) {
			fireTableCellUpdated(location, i);
		}
	}

	/**
	 * 
	 * Get the number of columns in this model
	 */
	public int getColumnCount() {
		return _columns.size();
	}

	/**
	 * 
	 * Get the number of rows in this model
	 */
	public int getRowCount() {
		return _rows.size();
	}

	/**
	 * 
	 * Get a value for a row in the model
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		String value = "";
		try {
			// columnIndex indexes Row's status array directly. An out-of-range row or column is
			// logged and yields "".
			value = ((Row) _rows.elementAt(rowIndex)).getInfo()[columnIndex];
		} catch (Exception e) {
			System.out.println(
				"EXCEPTION TRYING TO GET MISC INFO VALUE "
					+ e.getMessage());
		}
		return value;
	}

	/**
	 * 
	 * No cell of this model is editable.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

}
