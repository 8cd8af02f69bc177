package com.lanvebex.vpm.base.util;

import javax.swing.table.TableModel;

/**
 * Check a table model runs on each value typed in its cells before storing it.
 */
public interface DataVerifier
{
	/**
	 * Called once, when the verifier is added to its model.
	 */
	public void setTableModel(TableModel model);

	/**
	 * False to refuse the value.
	 */
	public boolean canSetValueAt(Object value, int row, int column);
}
