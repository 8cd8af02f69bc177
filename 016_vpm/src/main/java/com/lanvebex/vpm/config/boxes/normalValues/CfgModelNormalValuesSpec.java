/*
 * Table model for the specification grid: one parent header with two children, type and
 * specification, and rows stored as Object arrays. setValueAt either sets a single cell or, given
 * a Vector in a column other than 0, spreads the vector down that column. When it spreads a
 * vector, it adds rows as needed and clears the rows left over. addRow and removeRow keep _nbRows
 * and _data matched and fire the table events.
 */
package com.lanvebex.vpm.config.boxes.normalValues;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

import javax.swing.event.TableModelEvent;

public class CfgModelNormalValuesSpec extends AbstractTableModelTRC
{
  protected int _nbRows = 1;
  protected Vector _data = null;

  private CfgTraces trace = CfgTraces.getInstance("CfgModelNormalValuesSpec");

  private String _specConditionValue	= CfgNLS.getNLS("Specification");
  private static final String _type	= CfgNLS.getNLS("Type");
  private static final String _specCond	= CfgNLS.getNLS("SpecCond");

  public CfgModelNormalValuesSpec()
  {
    super();

    // Creation de l'arbre de nom de colonnes: 2 sous-colonnes
    ArboMutableTreeNodeHeader root = getColumnTree();
    ArboMutableTreeNodeHeader column = new ArboMutableTreeNodeHeader(_specCond);
    column.add(new ArboMutableTreeNodeHeader(_type));
    column.add(new ArboMutableTreeNodeHeader(_specConditionValue));
    root.add(column);

    _data = new  Vector(_nbRows);
    for(int i=0;i<_nbRows;i++)
    {
      _data.addElement(new Object[getColumnCount()]) ;
    }
  }

  /**
   * Column 0, a null value or any non-Vector value changes only the given cell. A Vector replaces
   * the whole column from row 0, and the row argument is then unused.
   */
  public void setValueAt(Object value, int row, int col)
  {
      trace.trace_in("setValueAt");

      trace.println ( "CfgModelNormalValuesSpec - setValueAt - row=" + row + ", col=" + col );

      // Colonne Type
      if ( col == 0 )
      {
          Object[] tab = (Object[])_data.elementAt(row);
          tab[col] = value;
          fireTableChanged(new TableModelEvent(this,row,row,col));

          trace.trace_out();
          return;
      }

      // Colonne Valeur
      if(value == null)
      {
          Object[] tab = (Object[])_data.elementAt(row);
          tab[col] = null;
          fireTableChanged(new TableModelEvent(this,row,row,col));

          trace.trace_out();
          return;
      }

      Vector specs = null;

      try
      {
          // A value that is not a Vector throws ClassCastException here, which is caught to fall
          // back to storing it in the single given cell.
          specs = (Vector)value;
          trace.println ( "CfgModelNormalValuesSpec - setValueAt - specs.size() = " + specs.size() );
      }

      catch (ClassCastException e)
      {
          Object[] tab = (Object[])_data.elementAt(row);
          tab[col] = value;

          fireTableChanged(new TableModelEvent(this,row,row,col));

          trace.trace_out();
          return;
      }

      // Ajout des lignes
      for ( int i = getRowCount(); i <= specs.size(); i++ )
      {
          addRow ( new Vector() );
      }

      // Ajout des specs
      for ( int i = 0; i < specs.size(); i++ )
      {
          trace.println ( "CfgModelNormalValuesSpec - setValueAt - ajout spec no. " + i );

          // Every element must be a CfgItfSpecification. This cast is outside the try, so a wrong
          // element type escapes as ClassCastException after the earlier rows are already written.
          CfgItfSpecification spec = (CfgItfSpecification)specs.elementAt(i);
          Object[] tab = (Object[])_data.elementAt(i);
          tab[col] = spec;

          fireTableChanged(new TableModelEvent(this,i,i,col));
      }

      // Mise a 0 des lignes restantes
      for ( int i = specs.size(); i < getRowCount(); i++ )
      {
          trace.println ( "CfgModelNormalValuesSpec - setValueAt - mise a 0 ligne " + i );

          Object[] tab = (Object[])_data.elementAt(i);
          tab[col] = null;

          fireTableChanged(new TableModelEvent(this,i,i,col));
      }

      trace.trace_out();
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
   * vectEnt is ignored. A blank row of getColumnCount() width is appended, and an insert event is
   * fired for its index.
   */
  public void addRow(Vector vectEnt)
  {
    _nbRows++;
    _data.addElement(new Object[getColumnCount()]) ;
    fireTableRowsInserted(_nbRows-1, _nbRows-1);
  }

  public void removeRow(int num)
  {
    fireTableRowsDeleted(num, num);
    _nbRows--;
    _data.removeElementAt(num);
  }

}
