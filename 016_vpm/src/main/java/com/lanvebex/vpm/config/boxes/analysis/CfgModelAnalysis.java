package com.lanvebex.vpm.config.boxes.analysis;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.infra.CfgSOAnalysis;

import javax.swing.table.AbstractTableModel;

/**
 * Table of a configuration analysis: one row per analysed item, then one column per
 * configuration handler, marked where the handler selects the item.<br>
 * The analysis holds the handlers in its "LOCH" list and the items in its "LOItem" list; each
 * item lists in "inch" the indices (from 1) of the handlers selecting it.
 */
public class CfgModelAnalysis extends AbstractTableModel {

	private static final String SELECTED = "X";

	private CATISpecObject[] _handlers;
	private CATISpecObject[] _items;

	public CfgModelAnalysis(CfgSOAnalysis analysis) {
		_handlers = CfgSOManager.getSOListValue(analysis, "LOCH");
		_items = CfgSOManager.getSOListValue(analysis, "LOItem");
	}

	/**
	 * @return the configuration handler of the column, null for the column of the items
	 */
	public Object getColumnObject(int column) {
		return (column < 1) ? null : _handlers[column - 1];
	}

	public int getRowCount() {
		return _items.length;
	}

	public int getColumnCount() {
		return _handlers.length + 1;
	}

	public String getColumnName(int column) {
		return (column < 1) ? CfgNLS.getNLS("Items") : _handlers[column - 1].getName();
	}

	public Object getValueAt(int row, int column) {
		if (column < 1) {
			return _items[row].getName();
		}
		int[] selecting = CfgSOManager.getIntegerArrayValue(_items[row], "inch");
		for (int i = 0; selecting != null && i < selecting.length; i++) {
			if (selecting[i] == column) {
				return SELECTED;
			}
		}
		return CfgNLS.getEmptyString();
	}
}
