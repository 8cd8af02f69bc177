/*
 * Table model for the range/date condition grid. Each row is an Object array held in _data, sized
 * by getColumnCount() at the moment the row is made. The header tree gets one parent node with
 * three child nodes. Rows start at one and change only through addRow and removeRow, which fire
 * the matching table events.
 */
package com.lanvebex.vpm.config.boxes.normalValues;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

import javax.swing.event.TableModelEvent;

public class CfgModelNormalValuesMDR extends AbstractTableModelTRC
{
  /**
   * _nbRows must stay equal to _data.size(), because getRowCount reports the counter and never the
   * vector, so every row change updates both.
   */
  protected int _nbRows = 1;
  protected Vector _data = null;

  private static final String _startConditionValue = CfgNLS.getNLS( "StartConditionValue" );
  private static final String _endConditionValue   = CfgNLS.getNLS( "EndConditionValue" );
  private static final String _type                = CfgNLS.getNLS( "Type" );
  private static final String _rangeOrDateCond     = CfgNLS.getNLS( "RangeOrDateCond" );

  public CfgModelNormalValuesMDR()
  {
    super();

    // Creation de l'arbre de nom de colonnes: 3 sous-colonnes
    ArboMutableTreeNodeHeader root = getColumnTree();
    ArboMutableTreeNodeHeader column = new ArboMutableTreeNodeHeader(_rangeOrDateCond);
    column.add(new ArboMutableTreeNodeHeader(_type));
    column.add(new ArboMutableTreeNodeHeader(_startConditionValue));
    column.add(new ArboMutableTreeNodeHeader(_endConditionValue));
    root.add(column);

    // Rows are built after the header nodes are attached to the column tree, so getColumnCount()
    // is read only once that tree is complete.
    _data = new  Vector(_nbRows);
    for(int i=0;i<_nbRows;i++)
    {
       _data.addElement(new Object[getColumnCount()]) ;
    }
  }

  public void setValueAt(Object value, int row, int col)
  {
      Object[] tab = (Object[])_data.elementAt(row);
      tab[col] = value;
      fireTableChanged(new TableModelEvent(this,row,row,col));
  }

  public int getRowCount()
  {
    return _nbRows;
  }

  public Object getValueAt(int row, int col)
  {
    Object[] tab = (Object[])_data.elementAt(row);
    return tab[col];
  }

  /**
   * vectEnt is ignored: a blank row is appended at the end and announced by its new index, e.g.
   * going from 1 row to 2 fires an insert for row 1.
   */
  public void addRow(Vector vectEnt)
  {
    _nbRows++;
    _data.addElement(new Object[getColumnCount()]) ;
    fireTableRowsInserted(_nbRows-1, _nbRows-1);
  }

  public void removeRow(int num)
  {
    // The delete event fires before the row leaves _data, so a listener handling it synchronously
    // still sees the old row count and contents.
    fireTableRowsDeleted(num, num);
    _nbRows--;
    _data.removeElementAt(num);
  }

}
