package com.lanvebex.vpm.xswing;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Static state shared by every table in the JVM. All getters return null until the first copy.
 */
public class JTableMultiEditorClipBoard
{
  
   private static Vector        _rowBuffers      = null;
   
   private static Vector        _rowBuffer    = null;
   private static Object        _cellBuffer   = null;
   private static Vector        _editorsBuffer = null;
   private static TableCellEditor  _bufferEditor  = null;
   private static JTableMultiEditor _table = null;
   
    
   public static Vector  getTableElements()
   {
      return _rowBuffers;
      }
   
   
   public static JTableMultiEditor getTable()
   {
      return _table;
      }
   
   /**
    * @return a Vector of  editors associated to the current 
    * objects contained in the current row. 
    */
   public static Vector getEditors()
   {
      return _editorsBuffer;
   }
   
   /**
    * @return a Vector containing values of a selected row 
    */
   public static Vector getRow()
   {
      return _rowBuffer;
   }
   
   
   /**
    * @return value of a selected cell
    */
   public static Object getCell()
   {
      return _cellBuffer;
   }
   
   /**
    * @return the TableCellEditor of a selected cell 
    */
   public static TableCellEditor getEditor()
   {
      return _bufferEditor;
   }
   
   /**
    * Copy the row and current cell
    * @param table the source table
    * @param row
    * @param col
    */
   public static void  copy(JTableMultiEditor table, int row, int col) 
   {
      // Snapshots the row, its editors, the cell and every row of the model. Values are kept as
      // getValueAt returns them, with no copy made here.
      _table =  table;
      
      _rowBuffer      = new Vector ();
      _editorsBuffer = new Vector ();
      
      TableModel model = ((JTable) table).getModel();
      for ( int j =0; j < model.getColumnCount() ; j++)
      {
         _rowBuffer.addElement(model.getValueAt(row,j));
         _editorsBuffer.addElement(table.getCellEditor(row,j));
         
      }
      
   
      _cellBuffer   =  model.getValueAt(row,col);
      
      // col must be below the column count, since it indexes the row buffer.
      _bufferEditor = (TableCellEditor)_editorsBuffer.elementAt(col);
      
      
      // Traite tous les objets de la table
      
      _rowBuffers = new Vector ();
      for(int  i =0 ; i < model.getRowCount() ; i++)
      {
         Vector colBufs = new Vector();
         for ( int j =0; j < model.getColumnCount() ; j++)
         {
            
            colBufs.addElement(model.getValueAt(i,j));
         }
         _rowBuffers.addElement(colBufs);
      }      
      
   }
   
}
