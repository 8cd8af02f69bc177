/*
 * Effectivity model with an extra header column that shows the common condition as a reminder;
 * column 4 is never editable.
 */
package com.lanvebex.vpm.config.boxes.editEffectivity;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

public class CfgViewEditEffectivityWithCommonConditionModel extends CfgViewEditEffectivityModel
{
	private static final String _commonConditionReminder = CfgNLS.getNLS("CommonConditionReminder");
	public CfgViewEditEffectivityWithCommonConditionModel(String domainName)
	{
		super(domainName);
		// Colonne supplementaire pour le rappel de la condition commune
		((AbstractTableModelTRC)this).getColumnTree().add(new ArboMutableTreeNodeHeader(_commonConditionReminder));

		// Rows are rebuilt after the column is added so each array matches the new column count;
		// whatever super put in _data is discarded, leaving _nbRows rows of nulls.
		super._data = new Vector(super._nbRows);
		for (int i=0; i<super._nbRows; i++)
			super._data.addElement(new Object[((AbstractTableModelTRC)this).getColumnCount()]);
	}

	public boolean isCellEditable(int row, int col)
	{
		boolean editable = super.isCellEditable(row, col);
		if (col == 4)
			editable = false;
		return editable;
	}
}
