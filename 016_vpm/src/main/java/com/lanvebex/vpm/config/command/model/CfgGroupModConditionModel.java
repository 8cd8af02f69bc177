/*
 * Backs a table with a fixed number of rows, whose columns come from a header tree: one group
 * header with three leaf headers beneath it. The constructor builds the headers and then allocates
 * one Object array per row, each sized by getColumnCount at that point. Reads and writes index
 * into the Vector by row and into the array by column. Each write fires a change event for the
 * single cell it touched.
 */
package com.lanvebex.vpm.config.command.model;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class CfgGroupModConditionModel extends AbstractTableModelTRC
{

    /**
     * Sets both the number of arrays allocated in the constructor and the value getRowCount
     * returns.
     */
    protected int _nbRows = 1;
    protected Vector _data = null;  
    private static final String _startConditionValue 
        = CfgNLS.getNLS("StartConditionValue");
    private static final String _endConditionValue 
        = CfgNLS.getNLS("EndConditionValue");
    private static final String _type 
        = CfgNLS.getNLS("Type");
    private static final String _rangeOrDateCond 
        = CfgNLS.getNLS("RangeOrDateCond");

    /**
     * Constructor
     */
    public CfgGroupModConditionModel()
    {
        ArboMutableTreeNodeHeader rootTable = getColumnTree();
        ArboMutableTreeNodeHeader conditionHeader =
            new ArboMutableTreeNodeHeader(_rangeOrDateCond);
        conditionHeader.add(new ArboMutableTreeNodeHeader(_type));
        conditionHeader.add(new ArboMutableTreeNodeHeader(_startConditionValue));
        conditionHeader.add(new ArboMutableTreeNodeHeader(_endConditionValue));
        rootTable.add(conditionHeader);
	// The headers are attached before this allocation, so each row array's length matches the
	// column count reported once they exist.
	_data = new Vector(_nbRows);
	for (int i=0; i<_nbRows; i++)
            _data.addElement(new Object[getColumnCount()]);
    }


    public void addRow(Vector v)
    {
    }

    /**
     * Row and column are not checked. An out-of-range row fails in Vector.elementAt, and an
     * out-of-range column fails on the array access.
     */
    public void setValueAt(Object v, int row, int col)
    {
        ((Object[])_data.elementAt(row))[col]=v;
        fireTableChanged(new TableModelEvent(this, row, row, col));
    }

    public int getRowCount()
    {
        return _nbRows;
    }

    public Object getValueAt(int row, int col)
    {
        return ((Object[])_data.elementAt(row))[col];
    }
    
} /* class CfgGroupModConditionModel */
