package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.xswing.RowAttributesRC;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Read-only TableModel over the item-by-specification matrix. Rows are filterable items and
 * columns are specifications.
 */
public class CfgSOMatrix extends CATSpecObject implements TableModel {

	/**
	 * -1 means the count has not been read yet. After the first read it is cached and never
	 * refreshed.
	 */
	int nbRows = -1;
	int nbCols = -1;
	CfgSOUuidList matArray = null;

	static String strEmpty = "";
	static String strCross = "X";
	static String strDeleted = "D";
	static String strAdded = "A";
	static String strAddDelete = "*";

	/**
	 * Indexed by the stored cell byte: 0 is empty, 1 is "D", 2 is "A", 3 is "X" and 4 is "*". This
	 * differs from the field order above.
	 */
	static String[] strArray = { strEmpty, strDeleted, strAdded, strCross, strAddDelete };


	/**
	 * Return the number of lines
	 */
	public int getRowCount() {
		if (nbRows < 0) {
			nbRows = CfgSOManager.getListSize(this, "LOCfgSOFilterableItem");
		}
		return nbRows;
	}

	/**
	 * Return the number of columns
	 */
	public int getColumnCount() {
		if (nbCols < 0) {
			nbCols = CfgSOManager.getListSize(this, "LOCfgSOSpecification");
		}
		return nbCols;
	}

	/**
	 * Return the Row Name.
	 */
	public String getRowName(int row) {
		String rw = "";
		CATISpecObject[] rows = CfgSOManager.getSOListValue(this, "LOCfgSOFilterableItem");
		// A row past the end of the list gives "".
		if ((null != rows) && (row < rows.length)) {
			rw = rows[row].toString();
		}
		return rw;
	}

	/**
	 * Return the Row object.
	 */
	public Object getRowObject(int row) {
		CATISpecObject[] rows = CfgSOManager.getSOListValue(this, "LOCfgSOFilterableItem");
		return rows[row];
	}

	/**
	 * Return the Column Name.
	 */
	public String getColumnName(int column) {
		CATISpecObject[] cols = CfgSOManager.getSOListValue(this, "LOCfgSOSpecification");
		return cols[column].toString();
	}

	/**
	 * Return the Column object.
	 */
	public Object getColumnObject(int column) {
		CATISpecObject[] cols = CfgSOManager.getSOListValue(this, "LOCfgSOSpecification");
		return cols[column];
	}

	/**
	 * Return the value of the Matrix at the processed Row and Column.
	 * 
	 * @param row    Row Number.
	 * @param column Column number.
	 */
	public Object getValueAt(int row, int column) {
		// Retrieve attribute value !
		if (null == matArray) {
			// Loaded once and reused by later calls.
			matArray = (CfgSOUuidList) CfgSOManager.getSOValue(this, "marray");
		}
		// Init the return value !
		String _str = strEmpty;
		byte[] _lin = getMatrixLine(row);
		if (null == _lin) {
			return _str;
		}
		try {
			// Negative codes, codes above 4, or a column past the line length fall into the catch
			// and give "".
			_str = strArray[(int) _lin[column]];
		} catch (Exception e) {
			_str = strEmpty;
		}
		// Return the string !
		return _str;
	}

	/**
	 * This method returns the matrix line at the specified position. This method
	 * returns null if the line is not in the matrix boundary.
	 *
	 * @param row The line number to return
	 * @return The matrix line as a byte array
	 */
	public byte[] getMatrixLine(int row) {
		if (null == matArray) {
			matArray = (CfgSOUuidList) CfgSOManager.getSOValue(this, "marray");
		}
		byte[] _lin = null;
		// Retrieve the corresponding line !
		if (matArray != null && row < matArray.size()) {
			_lin = matArray.elementAt(row);
		}
		// Return the line !
		return _lin;
	}

	/**
	 * Sets the value for column at row. This is a NoOp since the table is
	 * uneditable
	 * 
	 * @param v   The value to set.
	 * @param row The row to put the value in.
	 * @param col The column to put the value in.
	 */
	public void setValueAt(Object v, int row, int col) {
	}

	/**
	 * Adds a listener to the list that's notified each time a change to the data
	 * model occurs. This is a NoOp since the table is uneditable. What you see is
	 * what you'll get
	 * 
	 * @param listener
	 */
	public void addTableModelListener(TableModelListener listener) {
	}

	/**
	 * Removes a listener from the list that's notified each time a change to the
	 * data model occurs. This is a NoOp since the table is uneditable. What you see
	 * is what you'll get
	 * 
	 * @param listener
	 */
	public void removeTableModelListener(TableModelListener listener) {
	}

	/**
	 * Checks if the table element, row, col is editable. Returns false always,
	 * since the table is uneditable.
	 * 
	 * @param row
	 * @param col
	 * @return boolean - false always
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Returns the column class of the table.
	 * 
	 * @return Class - Object class.
	 */
	public Class getColumnClass(int i) {
		// Every column reports Object.
		return Object.class;
	}

	public RowAttributesRC getRowAttributes(int row) {
		// Every row object must be a CfgSOFilterableItem, or this cast fails.
		return ((CfgSOFilterableItem)this.getRowObject(row)).getRowAttributes();
	}
	
}// Class
