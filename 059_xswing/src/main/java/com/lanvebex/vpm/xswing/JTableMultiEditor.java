/*
 * A JTable that keeps its own grid of per-cell editors and renderers, one array per model row, and
 * falls back to JTable's defaults when a slot is null or out of range. Two selection listeners
 * record the smallest selected row and column. Menu actions, key shortcuts and the clipboard all
 * act on those two indices. Ctrl+C copies the row, the cell and the whole table into the static
 * JTableMultiEditorClipBoard. Ctrl+V opens a paste menu whose items are enabled by comparing
 * column counts and editor classes, and the right button opens a clear menu. The row count also
 * changes with layout: painting pads the model with empty rows to fill the scroll pane, Down or
 * PageDown on the last row appends rows, and scrolling up removes trailing rows that are empty
 * from column 1 on.
 */
package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class JTableMultiEditor extends JTableTMLRC implements KeyListener, ActionListener , AdjustmentListener,
MouseListener
{

   /**
    * Sent through CommonSupport.sendNonAckMessage when mousePressed sees Ctrl, Shift and button 2
    * together.
    */
   private static String    _version      = new String("Version 1.4");

   private int              _popupRow     = 0;
   /**
    * Paste menu opened by Ctrl+V. While it is visible, a further Ctrl+V does not rebuild it.
    */
   private JXPopupMenu       _popup        = null;

   
   private JMenuItem        _pasteRow     = null;
   private JMenuItem        _pasteCell    = null;
   private JMenuItem        _pasteTable   = null;

      //Labels
      private String _pasteTableText = new String("Paste table");
      /**
       * The fixed prefix for the paste-row label. _pasteRowText is rebuilt from it on each Ctrl+V,
       * for example "Paste row [ a | b ]" for a buffered row holding a and b.
       */
      private String _pasteRowString =new String("Paste row ");
      private String _pasteRowText =new String(_pasteRowString);
      /**
       * Same scheme for the cell label: prefix, a space, then the buffered value, so a value x
       * gives "Paste cell  x".
       */
      private String _pasteCellString =new String("Paste cell ");
      private String _pasteCellText =new String(_pasteCellString);
      

   /**
    * -1 means nothing is selected. Otherwise these hold the smallest selected index, which is
    * where clearing and pasting start.
    */
   private int             _selectedRow = -1;
   private int             _selectedCol = -1 ;

   
   /***********************************************
         POPUP RIGHT MOUSE BUTTON
   ***********************************************/
   private JXPopupMenu       _popupRM      = null;
   private JMenuItem        _clearTableItem = null;
   private JMenuItem        _clearRowItem = null;
   
   int                     _mouseX       = 0;
   int                     _mouseY       = 0;


   /**
    * Attached in configureEnclosingScrollPane, and this table listens to it to trim empty rows.
    * _lastValue holds the previous scroll value so that an upward scroll can be detected.
    */
   private JScrollBar _verticalScrollBar = null ;
   private JScrollPane _scrollPane = null ;
   private int   _lastValue = 0;

   
   /**
    * CONSTRUCTORS
    */
   public JTableMultiEditor( AbstractTableModelTRC tModel)
   {
      // The model is also kept in _model, and every count, read, write and row addition in this
      // class goes through that field.
      super(tModel);

      _model = tModel;
      
      // Registers this class's own mousePressed and mouseReleased, which drive the clear menu.
      // addMouseListenerToTable below adds a second listener that only records popup coordinates.
      addMouseListener(this);
      
      /***************************************************************************
            Creates the POPUPMENU ASSOCIATED TO THE RIGHT MOUSE CLIC
      ***************************************************************************/
      _popupRM =  new JXPopupMenu();  
      _clearTableItem = new  JMenuItem(getString("ClearAllTable"));
      _clearRowItem = new JMenuItem(getString("ClearRow"));
      _popupRM.add(_clearTableItem);
      _popupRM.add(_clearRowItem);
      
      // The clear items start disabled. mousePressed enables them on each press, depending on the
      // selection and on which cells are editable.
      _clearTableItem.setEnabled(false);
      _clearRowItem.setEnabled(false);
      
      _clearTableItem.addActionListener(this);
      _clearRowItem.addActionListener(this);
      
      
      // Each model row present now gets an editor array and a renderer array nbCols long. A null
      // slot means the JTable default is used. Rows added to the model later get slots only
      // through rowAdded.
      int nbRows = tModel.getRowCount();
      int nbCols = tModel.getColumnCount();
      _editors = new Vector<TableCellEditor[]>(nbRows);
      _renderers = new Vector<TableCellRenderer [ ]> (nbRows);
      for (int i = 0; i < nbRows; i++) 
      {
         _editors.addElement(new TableCellEditor[nbCols]);
         _renderers.addElement( new TableCellRenderer[nbCols]);
      }  

      this.addKeyListener(this);
      addMouseListenerToTable(this);

      _pasteTable =  new JMenuItem(_pasteTableText);
      _pasteRow =       new JMenuItem(_pasteRowText);
      _pasteCell =  new JMenuItem(_pasteCellText);
      _popup = new JXPopupMenu();


   
      _popup.add(_pasteTable);
      _popup.add(_pasteRow);
      _popup.add(_pasteCell);
      
      
      _pasteRow.addActionListener(this);
      _pasteCell.addActionListener(this);
      _pasteTable.addActionListener(this);
      
      
      // Cell selection makes both the row and the column selection models report changes, so both
      // listeners below fire.
      setCellSelectionEnabled(true);
 
      getSelectionModel().addListSelectionListener( new ListSelectionListener()         {
                                                    public void valueChanged(ListSelectionEvent e)
                                                    {
                                                       //Ignore extra messages.
                                                         if (e.getValueIsAdjusting()) return;
                                                       
                                                       ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                                                       
                                                       if (lsm.isSelectionEmpty())
                                                       {
                                                          //no rows are selected
                                                          _selectedRow = -1;
                                                       } 
                                                       else
                                                       {
                                                           // The minimum index is stored, not the lead. With
                                                           // rows 2 to 5 selected, _selectedRow is 2 and pastes
                                                           // start there.
                                                           _selectedRow = lsm.getMinSelectionIndex();
                                                           
                                                       }
                                                    }
                                                       });
      
      
      
          getColumnModel().getSelectionModel().addListSelectionListener(
                  new ListSelectionListener() 
                  {
                      public void valueChanged(ListSelectionEvent e) 
                      {
                          //Ignore extra messages.
                          if (e.getValueIsAdjusting()) return;
             
                          ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                         
                          if (lsm.isSelectionEmpty()) 
                          {
                              //no columns are selected
                              _selectedCol = -1;
                              
                          } 
                          else 
                          {
                              // Same rule for columns. With columns 1 and 3 selected, _selectedCol
                              // is 1.
                              _selectedCol = lsm.getMinSelectionIndex();
                          }
                          
                       }
                  
            });
      
            }
   
   
   /**
    * Sets an editor to use with cells identified by row and column.
    * @param e the cell editor
    * @param row the row identifying the cell
    * @param col the columm identifying the cell
    */
   public void setEditorAt(TableCellEditor e, int row, int col) 
   {
         ((TableCellEditor[]) _editors.elementAt(row))[col] = e;

      }

      /**
       * Sets a renderer to use with cells identified by row and column.
       * @param e the cell renderer
       * @param row the row identifying the cell
       * @param col the columm identifying the cell
       */
      public void setRendererAt(TableCellRenderer e, int row, int col) 
      {
         ((TableCellRenderer[]) _renderers.elementAt(row))[col] = e;

           }

   /**
    * Retrieves a renderer using row and column.
    * @param row the row identifying the cell
    * @param column the columm identifying the cell
    * @return the renderer to use with the cell
    */
   public javax.swing.table.TableCellRenderer getCellRenderer(int row, int column) 
   {
      // rendererAt throws ArrayIndexOutOfBoundsException, via Vector.elementAt or the array, for a
      // row with no slot array or a column past its end. Both that case and a null slot fall back
      // to JTable's column- or class-based renderer.
      try
      {
         TableCellRenderer e = rendererAt(row, column);
         if (e == null)
            {
            return super.getCellRenderer(row,column);
            }else
            {
               return e;
            
            }
      } catch (ArrayIndexOutOfBoundsException e)
      {
         return super.getCellRenderer(row,column);

         
         }}
         
         /**
          * Retrieves an editor using row and column.
          * @param row the row identifying the cell
          * @param column the columm identifying the cell
          * @return the editor to use with the cell
          */
         public TableCellEditor getCellEditor(int row, int column) 
         {
            try
            {
               // Same lookup and fallback as getCellRenderer, using the editor grid.
               TableCellEditor e = editorAt(row, column);
               if (e == null) 
               {
                  return super.getCellEditor(row, column);
               } else 
               {
                  return e;
               }
               } 
               catch (ArrayIndexOutOfBoundsException e)
               {
                  return super.getCellEditor(row, column);
               }
            }
   /**
    * Sets the flag that makes actionPerformed ignore every menu item and makes mousePressed
    * disable the clear items. unGrisen clears it again.
    */
   public  void grisen()
   {
      _isGrisen = true;
      
   }
   public  void unGrisen()
   {
      _isGrisen = false;
      
   }
   
  
   protected boolean _isGrisen = false ;
   
              
   public void saveUnsaved()
   {
                           
      // stopCellEditing commits the editor's current value into the model. The clear, paste and
      // copy paths use cancelCellEditing instead, which discards that value.
      TableCellEditor editor =  getCellEditor();
      if(editor !=null)
      {
      editor.stopCellEditing();
      
      }
      }
     
   
   
    public void        paint                      (Graphics g)
   {
      
      // The table is painted first. The padding below then changes only the model, not the frame
      // being drawn.
      super.paint(g);
      
      //Recuperation du scroll pane 
      if(_scrollPane == null)
      {
         // Runs only while no scroll pane has been recorded. configureEnclosingScrollPane normally
         // sets _scrollPane first, and then the scroll-bar policy chosen there is kept.
         Component parent = getParent();
         
         if (parent instanceof JViewport) 
         {
            Container gp = parent.getParent();
            if (gp instanceof JScrollPane) 
            {
               _scrollPane = (JScrollPane) gp;
                 
                //on enleve les scroll bar
                 _scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
               
            } 
            
            }
          }
      
      //calcul du nombre de lignes à ajouter
      
      int heightRow = this.getRowHeight() ;
      // Each row is counted as its height plus 4. With row height 16, taille is 20, and a
      // 300-pixel pane holding 10 rows gives (300-200)/20 = 5 empty rows to add. A negative
      // result, or no scroll pane (sizepane 0), adds none.
      int taille = heightRow + 4;
      int sizepane =0;
      
      if (_scrollPane!=null)
         {
         sizepane = _scrollPane.getHeight(); 
         
         }
      
      int totalrow  = _model.getRowCount();
      int nombrevide = (sizepane - (taille*totalrow))/taille;
      
      for(int k=0; k< nombrevide; k++)
         {
         // Each added row raises the row count, so the next paint computes a smaller gap and the
         // padding settles once the pane is full.
         _model.addRow(new Vector());
         
         }
      
      
      
      }
   

   
        /**
       * This method transforms a row from the view coordinate system to the 
       * model coordinate system.
       * 
       */
      public int convertRowIndexToModel(int row)
      {
         
         // Returns the view index unchanged, so callers of this method treat view rows and model
         // rows as the same rows.
         return row;
         
         }
         
      /**
       * Appends one editor array and one renderer array sized to the current column count. This
       * keeps the grid aligned only for rows added at the end of the model, and it must be called
       * once per such row.
       */
      public void  rowAdded()
      {
         int  nbCols = _model.getColumnCount();
         _editors.addElement(new TableCellEditor[nbCols]);
         _renderers.addElement( new TableCellRenderer[nbCols]);
         
         }
         
   /**
    * @param row
    * @param col
    */
   public TableCellEditor editorAt(int row, int col) 
   {
      // No bounds handling here. getCellEditor catches the out-of-range case.
      return ((TableCellEditor[]) _editors.elementAt(row))[col];
   }

      
   /**
    * @param row
    * @param col
    */
   public TableCellRenderer rendererAt(int row, int col) 
   {
      return ((TableCellRenderer[]) _renderers.elementAt(row))[col];
      
       }
         
   public void emptyTable()
   {
      // Sets every cell of every row to null through the model. The row count is unchanged.
      int nbRows = _model.getRowCount();
      int nbCols = _model.getColumnCount();
      for (int i = 0; i < nbRows; i++) 
      {
         for (int j = 0; j < nbCols; j++) 
         {
            _model.setValueAt(null, i, j);
         }
      } 
      
         }
         
   public void emptyRow()
   {
      // Writes null across the row at _selectedRow, so it needs a valid selected row. The
      // clear-row item is enabled only when one existed at the last press.
      int nbCols = _model.getColumnCount();
      for (int j = 0; j < nbCols; j++) 
      {
         _model.setValueAt(null, _selectedRow, j);
      }
         }
         
         /**
          * implementation of ActionListener 
          */
         public void actionPerformed(ActionEvent e)
   {
            // While the table is grisen, every menu item is ignored.
            if (false == _isGrisen)
                 {
                     
         //Arrêter les editions en cours
         cancelCellEditing();
         // Any open edit is cancelled before writing, so an editor stopped later cannot write its
         // old value over the cleared or pasted cell.
         if (e.getSource().equals(_clearTableItem))
            {
            emptyTable();
            }
         if (e.getSource().equals(_clearRowItem))
            {
            emptyRow();
            }
         // Pastes the buffered table starting at the selected row, always from column 0.
         if (e.getSource().equals(_pasteTable) && _selectedRow >= 0)
         {
            Vector buffers = JTableMultiEditorClipBoard.getTableElements();
            
            
           // Counts how many buffered rows would fall past the end. For example, 5 buffered rows,
           // 8 model rows and selected row 6 give 5 - 2 = 3 rows appended, so rows 6 to 10 exist.
           int diff = buffers.size() - (_model.getRowCount()-_selectedRow);
                           
               if (diff  >0)
               {
                  for(int i=1; i<= diff; i++)            
                  {
                  _model.addRow(new Vector());
                  }
               }
            
               
            for (int i = 0; i < buffers.size(); i++) 
            {
               Vector cells = (Vector)buffers.elementAt(i);
                  
               
               for (int j = 0; j < cells.size(); j++) 
               { 
                  // Each buffered row writes as many columns as it holds, starting at column 0 of
                  // row _selectedRow+i.
                  _model.setValueAt(cells.elementAt(j),_selectedRow+i  , j ) ;
               }
            
            }
            
         }
         // Writes the buffered row into the selected row, column by column from 0.
         if (e.getSource().equals(_pasteRow) && _selectedRow >= 0)
         {
            Vector cells = JTableMultiEditorClipBoard.getRow();
            for (int i = 0; i < cells.size(); i++) 
            {
               _model.setValueAt(cells.elementAt(i),_selectedRow, i) ;
            }
         
         }

         // A cell paste needs both a selected row and a selected column.
         if (e.getSource().equals(_pasteCell) && _selectedRow >= 0 && _selectedCol >= 0)
         {
            Object val = JTableMultiEditorClipBoard.getCell();
            _model.setValueAt(val,_selectedRow, _selectedCol) ;
               
            }
            }
         }
         
         public void      mouseClicked        (MouseEvent e){ ;} 
         /**
          * Recomputes the clear items' enabled state on every press. The menu is shown here only
          * on platforms where the popup trigger is the press.
          */
         public void      mousePressed        (MouseEvent e)
         {
            if(false == _isGrisen)
                 {
               //Appui sur le boouton droit de la souris
               if(_selectedRow >=0)
               {
                  //gestion du popup
                  int ncol = _model.getColumnCount();
                  String sepa = new String();
                     
                  for(int  j =1 ; j <ncol ; j++)
                  {
                     
                        sepa = sepa+getValueAt(_selectedRow,j)+" ";
                        
                        }
                  
                  // The label is reloaded from the resource bundle on each press.
                  _clearRowItem.setText(getString("ClearRow"));
                     
                        // Clear row is enabled only if every cell of the selected row except the
                        // last column is editable. Clear table needs the same of every row.
                        if(this.isRowEditable()== true)
                        {
                           _clearRowItem.setEnabled(true);
                           }
                     else
                     {
                        _clearRowItem.setEnabled(false);
                        }
                        if(this.isTableEditable()== true)
                           {
                           _clearTableItem.setEnabled(true);
                           }
                     else
                     {
                        _clearTableItem.setEnabled(false);
                        }
               // The menu is shown here only when a row is selected. With no selection both items
               // are disabled, but mouseReleased can still show the menu with them greyed.
               if (e.isPopupTrigger())
               {
                        _popupRM.show(this,e.getX(),e.getY());
                     }
  
   
                  }
               else
               {
                  _clearRowItem.setEnabled(false);
                  _clearTableItem.setEnabled(false);
                  }
                     }
            else
            {
               //cas grisen : on grise les boutons du clickDroit
               
               _clearRowItem.setEnabled(false);
               _clearTableItem.setEnabled(false);
               } 
            
            /* Gestion du clavier, des boutons de souris...*/
                     //Si côtrol + mbutton2 -> appel de la version
                     int m1 = e.getModifiers() & InputEvent.CTRL_MASK ;
                     // The version message is sent only when the press carries the Ctrl and Shift
                     // modifiers together with the button-2 bit.
                     int m2 = e.getModifiers() & InputEvent.SHIFT_MASK ;
                     int m3 = e.getModifiers() & InputEvent.BUTTON2_MASK   ;
                     int m4 = e.getModifiers() & InputEvent.BUTTON2_MASK ;
         
                     if(m1!= 0 && m2!= 0 && m3 !=0 && m4 !=0)
                     {
                     CommonSupport.sendNonAckMessage(2,
                              _version);
                     }
         
                     
                     }


         public void      mouseReleased       (MouseEvent e)
         {
            // Shows the clear menu on platforms where the trigger is the release. There is no
            // grisen or selection check here, so the enabled state left by the last mousePressed
            // applies.
            if (e.isPopupTrigger())
            {
                 _popupRM.show(this,e.getX(),e.getY());    
                 }

                  }
         public void      mouseEntered        (MouseEvent e){;} 
         public void      mouseExited         (MouseEvent e){;}
         
         
   /**
    * implementation of AdjustmentListener
    */
   public void adjustmentValueChanged(AdjustmentEvent e) 
   {
      // Events from other scroll bars are ignored.
      if(e.getSource().equals(_verticalScrollBar))
       {
         int nbRows = _model.getRowCount();
            nbRows = nbRows * _verticalScrollBar.getVisibleAmount()
            / _verticalScrollBar.getMaximum(); 
            
            
            int lastrow = 0;
            
            // Estimates the index just past the last visible row. With 40 rows, value 300, visible
            // amount 200 and maximum 800, lastrow is 40*500/800 = 25.
            lastrow =
            _model.getRowCount() * (_verticalScrollBar.getValue() +
            _verticalScrollBar.getVisibleAmount())
            / _verticalScrollBar.getMaximum();
            
            
            // Trimming happens only on an upward move (value below the previous one) and only when
            // the bar does not show everything. Every other move just records the new value.
            if(_verticalScrollBar.getValue() < _lastValue &&
               _verticalScrollBar.getVisibleAmount() != _verticalScrollBar.getMaximum())
               {
               _lastValue =  _verticalScrollBar.getValue();
                  //suppression des lignes vides en fin de tableau
                  boolean flag = true;
                  
               
                  if(lastrow < _model.getRowCount() )
                  {
                      // The listener is removed while rows are deleted, so the scroll-bar changes
                      // that removeRow causes cannot re-enter this method. It is re-added after
                      // validate.
                      _verticalScrollBar.removeAdjustmentListener(this);
                  // Walks up from the last row to lastrow and stops at the first row holding a
                  // non-null value in any column from 1 on. Column 0 is not checked. Only the
                  // empty rows below that one are removed.
                  for(int  j =_model.getRowCount()-1 ; j >=lastrow && flag==true; j--)
                  {
                     flag = true;
                     for ( int i=1; i< _model.getColumnCount( ); i++)
                     {
                        if  (_model.getValueAt(j, i)  != null)
                        {
                           flag = false;
                           }
                        
                     }
                     if (flag == true)
                     {
                        _model.removeRow(j);
                        // If the removed row was the selected one, the selection index moves to
                        // the row above it.
                        if(_selectedRow == j)
                           {
                           _selectedRow -- ;
                           }
                        
                     } 
                  }
                  _scrollPane.validate();
                  
                  _verticalScrollBar.addAdjustmentListener(this);
                  }
               
               
            }
      else
         {
         _lastValue =  _verticalScrollBar.getValue();
         
         }
   }
   }

  
   public void keyReleased(KeyEvent arg0)
   {
      
      
   }


   public void keyTyped(KeyEvent e)
   { 
      
   }
   
   public void keyPressed(KeyEvent e)
   {  
        // Down on the last row appends one empty row and reports the insertion at the index after
        // the selection.
        if(_selectedRow == _model.getRowCount()-1 && e.getKeyCode() ==  KeyEvent.VK_DOWN)
        {                       
             _model.addRow(new Vector());
             
             _model.fireTableRowsInserted(this._selectedRow+1,this._selectedRow+1);
             
               }
        else if(_selectedRow == _model.getRowCount()-1 && e.getKeyCode() ==  KeyEvent.VK_PAGE_DOWN)
        {                       
           // PageDown on the last row appends about one page of rows. With 30 rows, visible amount
           // 300 and maximum 900, 10 rows are added. Without a scroll bar the row count is
           // doubled.
           int nbRows = 0;
           
           if(_verticalScrollBar == null)
           {
              nbRows = _model.getRowCount();
              }
           else
           {
              nbRows = _model.getRowCount()*
              _verticalScrollBar.getVisibleAmount()
              /_verticalScrollBar.getMaximum();
              
              }
           
           for(int j=1; j<= nbRows; j++)
           {
              _model.addRow(new Vector());
            
              _model.fireTableRowsInserted(this._selectedRow+1,this._selectedRow+1);
              }
            
            
              }
        
      if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
      {
         // The clipboard is static, so this buffer is non-null only after a Ctrl+C in any
         // JTableMultiEditor in the same JVM.
         Vector buffer = JTableMultiEditorClipBoard.getRow();
         if (e.getKeyCode() ==  KeyEvent.VK_C && _selectedRow >=0)
         {
            //Arrêter les editions en cours
            cancelCellEditing();

            if(_selectedCol >=0)
            {      
               // Copying needs both a row and a column. copy stores the whole row with its
               // editors, the selected cell with its editor, and every row of the source table.
               JTableMultiEditorClipBoard.copy(this,_selectedRow,_selectedCol);
            }
         
               }
            
         else    if (e.getKeyCode() ==  KeyEvent.VK_V && _selectedRow >=0
               &&  buffer != null && ! _popup.isVisible())
               {
         // The selected cell's editor is fetched now so that its class can be compared later with
         // the buffered cell's editor.
         DefaultCellEditor editor = (DefaultCellEditor)getCellEditor(this._selectedRow,_selectedCol);

         
         //Arrêter les editions en cours
         cancelCellEditing();
         
         //test le nombre de colonnes
         _pasteTable.setEnabled(true);
         
         // Builds the row label from the buffered values joined by " | " inside brackets.
         _pasteRowText = _pasteRowString+"[ ";
         for (int j = 0 ; j < buffer.size() ; j++)
         {
            _pasteRowText = _pasteRowText+ buffer.elementAt(j);
            if(j!=buffer.size()-1)
            {
            _pasteRowText = _pasteRowText+ " | ";
            }
            }

            _pasteRowText = _pasteRowText+" ]";
         _pasteRow.setEnabled(true);
         // A buffered row wider than this model disables both row and table paste. For example, 5
         // copied columns into a 4-column model.
         if(this._model.getColumnCount() < buffer.size())
            {
            _pasteRow.setEnabled(false);
            _pasteTable.setEnabled(false);
            
                  }
         else if((JTableMultiEditorClipBoard.getTable() instanceof JTableTypedRow)
               || (  this instanceof JTableTypedRow))
         {
         //Pas le choix c'est une table typer, on la laisse coller quand meme
         }
         else 
         {
             
            // Compares the buffered editor class at each column with this table's editor at the
            // same column of the selected row. Any mismatch disables row paste but leaves table
            // paste enabled.
            Vector newEditors = JTableMultiEditorClipBoard.getEditors();
            
            
            for ( int j = 0 ; j < buffer.size() ; j++)
            {
               TableCellEditor buffEditor = (TableCellEditor)newEditors.elementAt(j);
               TableCellEditor currentEditor = getCellEditor(this._selectedRow,j);
               
               if (! buffEditor.getClass().getName().equals(currentEditor.getClass().getName()))
               {
                  _pasteRow.setEnabled(false);
                  
                  }
               
               }  
         }
         
         //Test pour Cell
         Object val = JTableMultiEditorClipBoard.getCell();
         TableCellEditor valEditor = JTableMultiEditorClipBoard.getEditor();
         
         // When the buffered cell is null, the cell label and enabled state keep whatever an
         // earlier Ctrl+V set.
         if(val !=null)
            {
            _pasteCellText = _pasteCellString+" "+val;
            
            // Cell paste is allowed only when the buffered cell's editor has the same class name
            // as the selected cell's editor.
            if (valEditor.getClass().getName().equals(editor.getClass().getName()))
            {
               _pasteCell.setEnabled(true);
               
               }
            else 
               {
               _pasteCell.setEnabled(false);
                  }
            
                  }
               
               
               
         //Le bouton n'est positionne que si les editeurs sont compatibles
         DefaultTableCellRenderer renderer =
         (DefaultTableCellRenderer)getCellRenderer(this._selectedRow,_selectedCol);
         
         // Labels are applied only after every check, just before the menu is shown.
         _pasteRow.setText(_pasteRowText);
         _pasteCell.setText(_pasteCellText);   
       
         // _mouseX and _mouseY are set only by popup triggers in addMouseListenerToTable. The menu
         // therefore opens where the right button last gave a popup trigger, or at 0,0.
         _popup.show(this,_mouseX, _mouseY);
         return;
         }  
      
      
   
      
      }         
      
   }


/**
 * JTable calls this hook when the table is placed in a scroll pane. It installs the header, the
 * border and an as-needed vertical bar, and subscribes this table to that bar's adjustments.
 */
protected void configureEnclosingScrollPane() 
{
      Component parent = getParent();
      if (parent instanceof JViewport) 
      {
         Container gp = parent.getParent();
         if (gp instanceof JScrollPane) 
         {
            // The pane is recorded before the view check, so it is stored even when the table is
            // not the viewport's view and configuration stops.
            _scrollPane = (JScrollPane)gp;
            // Make certain we are the viewPort's view and not, for
            // example, the rowHeaderView of the scrollPane -
            // an implementor of fixed columns might do this.
            JViewport viewport = _scrollPane.getViewport();
            if (viewport == null ||
                  viewport.getView() != this) 
            {
               return;
            }
            _scrollPane.setColumnHeaderView(getTableHeader());
            _scrollPane.getViewport().setBackingStoreEnabled(true);
            _scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
            
            _scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            // Detaching from the previously recorded bar keeps repeated calls from registering
            // this listener twice.
            if (_verticalScrollBar != null)
            {
               _verticalScrollBar.removeAdjustmentListener(this);
            }
            _verticalScrollBar =  _scrollPane.getVerticalScrollBar();
            if (_verticalScrollBar!= null)
            {
               _verticalScrollBar.addAdjustmentListener(this);
            }
            
            
         } 
         }
      }   

   /**
    * Checks if every cell of the table (last column excepted) is editable
    * so the Clear table can be activated.
    */
   private boolean isTableEditable()
   {
      int maxRow = _model.getRowCount();
      // The last column is excluded from the check. A model with no rows counts as editable.
      int maxCol = _model.getColumnCount()-1;
      for(int  j =0 ; j < maxRow ; j++)
      {
         for(int  i =0 ; i < maxCol ; i++)
         { 
            if(! _model.isCellEditable(j,i))
               {
               return false;
               }
            }
                  }
                  return true;
                  }
         
                  /**
          * Checks if every cell of a row (last column excepted) is editable
          * so the Clear row can be activated.
          */
         private boolean isRowEditable()
         {
            // Checks columns 0 to count-2 of the selected row, so a one-column model always counts
            // as editable.
            int maxCol = _model.getColumnCount()-1;
            for(int  j =0 ; j < maxCol ; j++)
            {
               if(! _model.isCellEditable(_selectedRow,j))
                  {
                  return false;
                  }
      }
      return true;
   }
         
                  
   private void addMouseListenerToTable(JTable table)
      {
      // Both click and press are checked, since the event that acts as the popup trigger depends
      // on the platform.
      table.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            if (e.isPopupTrigger())
            {
               // Stores the position reused by the Ctrl+V paste menu; the right button itself
               // shows the clear menu (mousePressed and mouseReleased of this table).
               _mouseX = e.getX();
               _mouseY = e.getY();          
            }
         }
         public void mousePressed(MouseEvent e)
         {  
            if (e.isPopupTrigger())
            {
               _mouseX = e.getX();
               _mouseY = e.getY();          
            }
            }
         
         
         
         });

   }


   private void cancelCellEditing()
   {
      // Discards the active editor's pending value without writing it to the model. It does
      // nothing when no cell is being edited.
      TableCellEditor editor =  getCellEditor();
      if(editor !=null)
      {
      editor.cancelCellEditing();
         }
               
      }
   /**
    * 
    * @param key the resource key
    * @return the localized string, or the key itself if not found
    */
   public String getString(String key) 
   {
      String rv = null;
      try {
          // Any lookup failure, including a missing key, prints an error and returns the key
          // itself, so the menu shows text such as ClearRow.
          rv = VpmLanguage.VPMConfigRB.getString(key);
      } catch (Exception e) {
          System.out.println("ERROR : CAN NOT FIND RESOURCE "+key);
          rv = key;
      }
      return rv;
   }                  
   
   /************ ATTRIBUTES *******************/

  
   private Vector           _editors      = new Vector ();
   /**
    * Both grids are indexed by model row, then by column. They grow only in the constructor and in
    * rowAdded, and removed model rows are not removed from them.
    */
   private Vector           _renderers    = new Vector ();
 
   
   /**
    * The same model passed to the superclass. Every row addition, value write and count in this
    * class goes through it.
    */
   private AbstractTableModelTRC      _model        = null;

  
   private Component  _where = null;


         
};
