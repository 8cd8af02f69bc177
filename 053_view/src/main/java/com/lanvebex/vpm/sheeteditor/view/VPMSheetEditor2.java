/*
 * Shows sheet rows of XNodes as an editable Swing table on top of VPMSheetEditor, adding edit
 * rules, single- and multi-cell copy and paste, removal of duplicate columns and contextual menus.
 * The constructors install a VPMSheetFilterModel2 whose sheet model is used as a VPMSheetModel2
 * holding locks, updatable flags and dirty nodes. Cell edits and pastes write through the filter
 * model's setValueAt and then fire "sheetEditorModified" and "sheetEdited" property changes. When
 * server auto-update is off, results also go out as "getSheetEditorResults": right after a paste,
 * or after a cell edit once selection changes or focus is lost. editPerformed and editedRow carry
 * that pending edit from editingStopped to fireEditResult.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetFilterModel2;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetModel;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetModel2;
import com.lanvebex.vpm.sheeteditor.view.editors.CellEditorFactory;
import com.lanvebex.vpm.sheeteditor.view.editors.DateEditor;
import com.lanvebex.vpm.sheeteditor.view.editors.ListEditor;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class VPMSheetEditor2 extends VPMSheetEditor implements ViewInterface
{
  /**
   * Set by editingStopped and cleared by fireEditResult once the edited node is reported; with
   * editedRow it holds a pending edit until selection or focus changes.
   */
  private boolean editPerformed = false;
  /**
   * View row captured when editing last stopped, read by fireEditResult; -1 until an edit stops.
   */
  private int editedRow = -1;
  /**
   * When true, neither fireEditResult nor paste fires getSheetEditorResults; the same flag is
   * handed to the filter model in the constructor.
   */
  private boolean allowAutoUpdateOnServer = false;
  /**
   * Column of the last value copied, compared against by single-mode paste and cellWasCopied; it
   * stays -1 until a copy writes a value.
   */
  private int copiedColumn = -1;
  /** True once a copy succeeded; a column move clears it, so a paste needs a new copy. */
  private boolean copySuccess = false;
  /**
   * Rebuilt on every right click so that listeners fill a fresh menu each time.
   */
  CATJPopupMenu commandPopupMenu= null;
  /**
   * ContextualMenuListener objects, created lazily by addContextualMenuListener; null means none
   * has been registered yet.
   */
  private Vector listeners = null;

  /**
   * Set from the ENOVIA_R19_Multi_CP_Sheet_Editor parameter or by setMultiCopyPasteMode. It
   * switches paste between one column from the system clipboard and several columns from
   * localClipboard.
   */
  boolean multiCopyPaste = false;
  /**
   * Values copied from the selected row, one per entry of copyColumns and in the same order;
   * multi-mode paste reads them by that index.
   */
  private Vector localClipboard = new Vector();
  /**
   * Columns selected at the last copy, set to null when a non-editable column stops the copy.
   */
  private int[] copyColumns;
  /**
   * Last view row clicked in multi mode, restored by a later click that selects no row.
   */
  int  lastRowNb = -1;

  /**
   * Constructor with no auto-update with server
   */
  public VPMSheetEditor2()
  {
    this(null, false);
  }

  /**
   * Constructor with auto-update with server
   */
  public VPMSheetEditor2(boolean autoUpdate)
  {
    this(null, autoUpdate);
  }

  /**
   * Constructor with auto-update with server and BDP name
   */
  public VPMSheetEditor2(String pBDPName, boolean autoUpdate)
  {
    super(pBDPName);

    // Listeners and selection mode are set up first. initializeModel then replaces FilterModel
    // with a VPMSheetFilterModel2, which the cast below depends on.
    initializeSheetEditor();
    initializeModel();

    allowAutoUpdateOnServer = autoUpdate;

    ((VPMSheetFilterModel2)FilterModel).setAutoUpdate(allowAutoUpdateOnServer);
  }

  /**
   * In single mode a copy counts once copiedColumn is set; in multi mode it counts once
   * copyColumns holds at least one column. Example: after a multi copy of columns {2,3}, this
   * returns true even if a column move has since cleared copySuccess.
   */
  public boolean cellWasCopied()
  {
           boolean rstBoolean = false;
           if (multiCopyPaste == false){
               rstBoolean =  (copiedColumn >= 0);
           }
           else {
               if (copyColumns != null)
                   rstBoolean = (copyColumns.length > 0);
           }

           return rstBoolean;
  }

public VPMSheetModel getSheetModel(){
    return FilterModel.getSheetModel();
}

public VPMSheetModel2 getSheetModel2(){
    // The cast holds only while the filter model's sheet model is a VPMSheetModel2.
    return (VPMSheetModel2)getSheetModel();
}


public int add(XNode[] p_xnodes) {

	// Adds the nodes through the base class, then records their lock and updatable states in the
	// sheet model. The double-click and paste checks later read these states through isLocked and
	// isUpdatable. The base return code is passed through unchanged.
	int rc = super.add(p_xnodes);

	// Update model
	getSheetModel2().setLock(p_xnodes);

	// Update model
	getSheetModel2().setUpdatable(p_xnodes);

	return rc;
  }

  public void columnMoved(javax.swing.event.TableColumnModelEvent e)
  {
    super.columnMoved(e);
    // Only a real move, with different from and to indexes, invalidates the copy, so paste then
    // asks for a new copy.
    if (e.getFromIndex() != e.getToIndex())
      copySuccess = false;
  }

  /** 
   * Method initializeModel.
   */
  protected void initializeModel()
  {
    trace.println("VPMSheetEditor2::initializeModel()");

    // Replaces the model with the filter model that maps view rows to sheet rows and carries the
    // auto-update flag.
    FilterModel = new VPMSheetFilterModel2();
    setModel(FilterModel);
  }
  /**
   * Method initializeSheetEditor.
   *
   */
  private void initializeSheetEditor()
  {
    // Captured so that the anonymous mouse listener can call editor methods.
    final VPMSheetEditor2 editor = this;

    String allowed = CommonSupport.getParameter("ENOVIA_R19_Multi_CP_Sheet_Editor");
    // Multi copy and paste is enabled only when the parameter equals TRUE, ignoring case. Cell
    // selection is enabled with it, so that several columns of a row can be selected.
    boolean multiCp = (allowed!=null && allowed.equalsIgnoreCase("TRUE"))?true:false;
    if (multiCp == true){
           editor.setCellSelectionEnabled(true);
           editor.setMultiCopyPasteMode(true);
     }

   // define the mouse Listener
   addMouseListener(new MouseAdapter()
    {
      public void  mousePressed(MouseEvent e)
      {
          if(SwingUtilities.isRightMouseButton(e))
          {
            // Listeners receive this menu through contextualMenuCreationAsked before it is shown
            // at the click point.
            commandPopupMenu    = new CATJPopupMenu();

            // A non-empty selection with BasicType ENOVIA_VPMProductSpecification or
            // ENOVIA_CFHANDLER sends the menu name PSCHSheetPopup; every other case sends
            // SheetPopup.
            if( getSelectedXNodes()!= null && getSelectedXNodes().length>0 && (BasicType.equals("ENOVIA_VPMProductSpecification")||BasicType.equals("ENOVIA_CFHANDLER")))
              fireContextualMenuEvent(new ContextualMenuEvent(VPMSheetEditor2.this, commandPopupMenu,"PSCHSheetPopup"));
            else
              fireContextualMenuEvent(new ContextualMenuEvent(VPMSheetEditor2.this, commandPopupMenu,"SheetPopup"));
            commandPopupMenu.show(editor,e.getX(),e.getY());
            commandPopupMenu.repaint();
          }


      else if (e.getClickCount() > 1 && !SwingUtilities.isRightMouseButton(e) )
      {
          // On a double click the view row is mapped to a sheet-model row, because lock and
          // updatable flags are looked up by model row. The checks run in order, so only the first
          // failing reason is shown: column not editable, then cell not locked, then row not
          // updatable.
          int row = ((VPMSheetFilterModel2) FilterModel).getSortedRowIndex(getSelectedRow());

          if (getSheetModel2().isColumnEditable(getSelectedColumn()) == false)
          {

            //Specific warning message
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.AttributeNotEditable"), CommonSupport.getMainFrame());
          }

          else if (false == getSheetModel2().isLocked(row, getSelectedColumn()))
          {
            //Specific warning message
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NotLocked"), CommonSupport.getMainFrame())  ;
             }
          else if (false == getSheetModel2().isUpdatable(row, getSelectedColumn() ))
          {
                  //Specific warning message
                  new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PartRefNotUpdatable"), CommonSupport.getMainFrame())  ;
          }
      }
      else if (multiCopyPaste == true && e.getClickCount() == 1 && !SwingUtilities.isRightMouseButton(e))
      {
       // Remembers the last view row clicked so that a later click that selects no row can
       // restore it on the first selected column.
       int editorRow = getSelectedRow();
		int[] selectedColumns = editor.getSelectedColumns();
       if (editorRow  != -1){
           lastRowNb = editorRow;
        }
        // Restore the last selected row when the click selected no row
        if (editorRow == -1 && selectedColumns.length > 0 && lastRowNb >= 0){
           // changeSelection with toggle true and extend false toggles the cell at lastRowNb and
           // the first selected column.
           editor.changeSelection(lastRowNb,selectedColumns[0], true,false);
        }


     }
      }
       });

    // Allows selecting several rows, in multiple intervals.
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  /**
   * Moves each repeated column, identified by attribute alias, next to its first occurrence by
   * swapping entries in the sheet model's column list. Example: aliases X,A,B,A become X,A,A,B,
   * because the second A at index 3 swaps with index 1+1. A repeat of the alias at index 0 is
   * never moved, because the move needs columnToBeMovedIndex above 0.
   */
  public void arrangeColumns()
  {
    //------------------------------------------------------
    //Absolute index of the first occurrence of the column
    //------------------------------------------------------
    int firstColumnIndex = 0;

    //---------------------------------------------------------------------------
    //Index of the column to be moved
    //---------------------------------------------------------------------------
    int columnToBeMovedIndex = 0;
    // Position of the repeated occurrence; it stays set for the rest of the loop once a repeat is
    // found.
    int originalColumnIndex = 0;

    // a non-mouse introduced move column index that is used to set the
    // the new column position of the attribute that must be moved
    int offSet = 1;

    int nbColumns = 0;
    int col = 0;
    Vector newColumnsOrder = new Vector();
    // Columns are counted on the filter model, while descriptions and aliases are read from the
    // sheet model by the same index.
    nbColumns = getFilterModel().getColumnCount();

    for (col = 0; col < nbColumns; col++)
    {
      // On a repeated alias, columnToBeMovedIndex becomes the position of its first occurrence,
      // and originalColumnIndex becomes the list size before adding, which equals col.
      if(newColumnsOrder.contains(getSheetModel2().getColumnDescription(col).getAttributeAlias()))
      {
        //----------------------------------------------
        //second occurrence of the column found !!!
        //----------------------------------------------
        columnToBeMovedIndex = newColumnsOrder.indexOf(getSheetModel2().getColumnDescription(col).getAttributeAlias());
        originalColumnIndex = newColumnsOrder.size();
      }

      newColumnsOrder.addElement(getSheetModel2().getColumnDescription(col).getAttributeAlias());

      //----------------------------------------------
      //Now move the column to be moved
      //----------------------------------------------

      if(columnToBeMovedIndex > 0 && originalColumnIndex > 0)
      {
        // Compares alias references, so the move runs at the repeated column's own position, where
        // both sides read the same description.
        if(getSheetModel2().getColumnDescription(col).getAttributeAlias() == getSheetModel2().getColumnDescription(originalColumnIndex).getAttributeAlias())
        {
          trace.println("VPMSheetEditor2::arrangeColumns() column moved from " +originalColumnIndex+ " to " +columnToBeMovedIndex);

          //Add the column currently at the column to be moved position
          Vector listColumn = getSheetModel().getListOfColumns();
          try
          {
            ColumnDescription column = (ColumnDescription)listColumn.elementAt(originalColumnIndex);
            // Swaps the repeated column with the column just after its first occurrence, shifted
            // by offSet; in X,A,B,A, index 3 trades places with index 2.
            listColumn.setElementAt(listColumn.elementAt(columnToBeMovedIndex + offSet), originalColumnIndex);
            listColumn.setElementAt(column, columnToBeMovedIndex + offSet);
            // offSet grows by one after each move, so a later move lands one position further
            // after its first occurrence.
            offSet++;
            // Signals the new column order. A failing swap is caught and ignored, but the sort
            // index and header renderers below are still updated.
            FilterModel.fireTableStructureChanged();
          }
          catch(Exception e)
          {//Exception from the swap into the list of columns
          }
          // Keeps the sort column pointing at the right column after the swap.
          updateSortColumnIndex(originalColumnIndex, columnToBeMovedIndex);

          // Update column header renderer
          for (int headerCol = 0; headerCol < getColumnModel().getColumnCount(); headerCol++)
          {
            // Reapplies HEADER_RENDERER to every column after the structure change.
            columnModel.getColumn(headerCol).setHeaderRenderer(HEADER_RENDERER);
          }
        }
      }

    }
  }

  public void hideColumn(int pIndex)
  {
    // Sorting is removed before columns change, and afterwards every column of the column model
    // gets HEADER_RENDERER again.
    removeSorting();

    int col;
    getSheetModel2().hideColumn(pIndex);

    // Update column header renderer
    for (col = 0; col < getColumnModel().getColumnCount(); col++)
    {
      columnModel.getColumn(col).setHeaderRenderer(HEADER_RENDERER);
    }
  }

   public void showAllColumns()
  {
    // Same sequence as hideColumn: clear sorting, change visible columns in the sheet model,
    // reapply header renderers.
    removeSorting();

    int col;
    getSheetModel2().showAllColumns();

    // Update column header renderer
    for (col = 0; col < getColumnModel().getColumnCount(); col++)
    {
      columnModel.getColumn(col).setHeaderRenderer(HEADER_RENDERER);
    }
  }

  public void showColumn(ColumnDescription pColDescr)
  {
    removeSorting();

    int col;
    // Goes through the VPMSheetModel interface rather than the VPMSheetModel2 cast used by the
    // other column methods.
    getSheetModel().showColumn(pColDescr);


    // Update column header renderer
    for (col = 0; col < getColumnModel().getColumnCount(); col++)
    {
      columnModel.getColumn(col).setHeaderRenderer(HEADER_RENDERER);
    }
  }


  public TableCellEditor getCellEditor(int row, int col)
  {
    // col indexes the sheet model's column list directly, and the attribute's vpmtype picks the
    // editor.
    ColumnDescription column = (ColumnDescription)getSheetModel().getListOfColumns().elementAt(col);
    AttributeIDL attr = column.getAttribute();
    short vpmType = attr.vpmtype;
    trace.println("VPMSheetEditor2::getCellEditor() type of attribute " + attr.attributename + " is " + vpmType);


    // Types 1, 5, 4 and 8 get dedicated editors. Other types use a fixed combo when authorized
    // values exist, an editable combo when help values exist, and otherwise a text editor.
    if (vpmType == 1)
    {
      // Date attribute: edit the current date
      XNode node = getXNode(row);

      // row is a view row, which getXNode resolves through the filter model; the node's current
      // value seeds the date editor.
      return CellEditorFactory.createDateEditor(VpmUtilities.getAttributeValue(attr.attributename, column.getEntity(), node));
    }
    
    else if(vpmType == 5)
    {
      // When list values are not shown one by one, a single editor shows all list values with the
      // authorized and help values. Otherwise each cell toggles one value through a
      // select/unselect combo.
      if (!getSheetModel2().areListValuesDisplayedIndividually())
      {

        // Show all list values as a list of checkboxes
        // Get the value
        XNode node = getXNode(row);

        return CellEditorFactory.createListEditor(VpmUtilities.getAttributeListValues(attr.attributename, column.getEntity(), node), attr.authorizedvalues,attr.helpvalues);
      }
      else
      {
        // Show each list value as an individual combo editor
        String[] choice_values = {VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select"), VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect")};

        return CellEditorFactory.createComboEditor(choice_values);
      }
    }
    
    else if(vpmType == 4)
    {
       return CellEditorFactory.createIntegerEditor();
     }
    
    else if(vpmType == 8)
    {
        return CellEditorFactory.createFloatEditor();
      }

    
    
    
    else if (attr.authorizedvalues != null && attr.authorizedvalues.length > 0)
    {
      // This column can only take a list of values therefore we use a combo box to display the values

		  return CellEditorFactory.createComboEditor(attr.authorizedvalues);
    }
    
    else if (attr.helpvalues != null && attr.helpvalues.length > 0)
    {
      // This column has suggested values therefore we use an editable combo box to display them
		  return CellEditorFactory.createEditableComboEditor(attr.helpvalues);
    }
    
    else
    {
	  // This column can only take a standard value
      int max_char = attr.vpmtype - 10; 
      // The text length limit is vpmtype minus 10; for example vpmtype 42 allows 32 characters,
      // while any vpmtype of 10 or below falls back to 50.
      if(max_char <= 0) max_char = 50;
      return CellEditorFactory.createTextEditor(max_char);
    } 
  
   
  }

  protected XNode getXNode(int row)
  {
    int[] rowToBeModified = new int[1];
    // Wraps the single row in an array, because the filter model only maps arrays of view rows to
    // nodes, and returns element 0 of its result.
    rowToBeModified[0] = row;

    XNode[] node = FilterModel.getSelectedXNodes(rowToBeModified);
    return node[0];
  }

  /**
   * Method getSelectedXNodes.
   * @return XNode[]
   */
  public XNode[] getSelectedXNodes()
  {
    int[] rowsSelected = getSelectedRows();
    // Passes view rows; the filter model turns them into nodes.
    return FilterModel.getSelectedXNodes(rowsSelected);
  }

  /**
   * Method getAllXNodes
   *
   * @return Array of all XNodes
   */
  public XNode[] getAllXNodes()
  {

    // Asks for every row index from 0 to getRowCount() minus 1.
    int[] rowsSelected = new int[getRowCount()];
    for (int i=0; i<rowsSelected.length; i++)
    {
      rowsSelected[i] = i;
    }
    return FilterModel.getSelectedXNodes(rowsSelected);
  }


  /**
   * Copies the cells of the lead selected row in each selected column, converting each value to
   * text. Each value goes to the system clipboard, so only the last column's value remains there,
   * and is also appended to localClipboard in column order. Any failure returns false without
   * setting copySuccess. With no selected column the loop does nothing and true is returned.
   */
  public boolean copy()
  {
    trace.println("VPMSheetEditor2::copy()");

    int row = getSelectedRow();
    boolean isEditable = true;

    copyColumns = getSelectedColumns();
    int  copyColumnsMax = copyColumns.length;
    // Cleared before the loop, so the vector never mixes values from two copies.
    localClipboard.removeAllElements();
    //loop on the columns of the selected cells
    for (int colCompt=0; colCompt< copyColumnsMax; colCompt++)
    {
      // No selected row (-1) ends the copy with a warning on the first column.
      if (row >= 0  && (copyColumns[colCompt]) >= 0)
      {
        isEditable = getSheetModel2().isColumnEditable((copyColumns[colCompt]));
        if (isEditable == false)
        {
          //Specific warning message
          new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SelectEditable"), CommonSupport.getMainFrame());

          // Set to null so that cellWasCopied in multi mode reports no copy.
          copyColumns = null;
          return false;
        }
        try
        {
          Object object = FilterModel.getValueAt(row, (copyColumns[colCompt]));
          String value = null;

          if (object instanceof String)
          {
            value = (String)object;
          }
          else if (object instanceof Date)
          {
            long secondes = (((Date)object).getTime());
            secondes /= 1000;
            // Dates are copied as whole seconds since the epoch; for example 90500 milliseconds
            // become "90".
            value = String.valueOf(secondes);
          }
          else if (object instanceof Vector)
          {
            int list_size = ((Vector)object).size();

            // Lists become values wrapped in and separated by '!': elements a and b give "!a!b!",
            // and an empty list gives "!".
            value = "!";

            for (int i=0; i<list_size; i++)
            {
              value += (String)((Vector)object).elementAt(i) + "!";
            }
          }
          else if (object instanceof Boolean)
          {
            // Checked by identity against Boolean.TRUE, then mapped to the localized select or
            // unselect label, which paste and editingStopped also accept as true or false.
            if (object == Boolean.TRUE)
              value = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select");
            else
              value = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect");
          }

          // Write to clipboard
          StringSelection selection = new StringSelection(value);
          getToolkit().getSystemClipboard().setContents(selection, selection);
          
          //Add to local clipboard
          localClipboard.addElement(value);

          // Ends as the last selected column, which is the column single-mode paste requires.
          copiedColumn =  copyColumns[colCompt];

        }
        catch (Exception e)
        {
          new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.CopyError"), CommonSupport.getMainFrame());

          return false;
        } // end catch
      } // end if
      else
      {
        new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SelectACellToCopy"), CommonSupport.getMainFrame());

        return false;
      }
    } // end for colCompt
    copySuccess = true;
    
    return true; 
  }

  /**
   * Returns 0 when every selected row was written, 1 when only some were, and 2 when nothing was
   * written or a check refused the paste. Single mode writes the system clipboard text into one
   * column. Multi mode writes localClipboard values back into the copied columns of each selected
   * row.
   */
  public int paste()
  {    
    trace.println("VPMSheetEditor2::paste()");

    int row = getSelectedRow();
    int column = getSelectedColumn();

    //Arrays for selected rows and columns
    int[] rowsSelected = getSelectedRows();
    int[] columnssSelected = getSelectedColumns();

    //--------------------------------------------
    //Need to convert editor rows into model rows
    // (in case there are filters)
    //--------------------------------------------

    int[] modelRowsSelected = ((VPMSheetFilterModel2) FilterModel).getSortedRowIndexes(getSelectedRows());
    //----------------------------------
    //Check if the selection is correct
    //----------------------------------
    if (row >= 0 && column >=0 )
    {//A cell is selected
      // Single mode accepts exactly one selected column; multi mode skips this check and the two
      // checks after it.
      if ((columnssSelected.length != 1) && (multiCopyPaste == false))
      {
        new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteToOneColumnOnly"),  CommonSupport.getMainFrame()); return 2;
      }

      if (getSheetModel2().isColumnEditable(column) == false && multiCopyPaste == false)
    {
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.CannotPasteNotEditable"), CommonSupport.getMainFrame());
        return 2;
    }

      // Single mode pastes only into the column copied from. A move of that column is caught by
      // the copySuccess check below.
      if (column != copiedColumn && multiCopyPaste == false)
    {
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustPasteToSameColumn"), CommonSupport.getMainFrame());
        return 2;
    }

      //----------------------------
      //Paste is disabled after a column move
      //----------------------------
      if (copySuccess == false)
    {
            // Applies in both modes: copySuccess is false before any successful copy and after any
            // column move.
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.DisablePasteAfterColumnMove"),  CommonSupport.getMainFrame());
        return 2;
    }
    }
    else
    {//No cell is selected
        new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SelectACellToPaste"),  CommonSupport.getMainFrame());
      return 2;
    }

    //--------------------------------------------
    //Get the value contained in the clipboard
    //--------------------------------------------
    int nbCells = rowsSelected.length;
    String clipboardValue = null;
         // In multi mode the system clipboard is not read, because values come from
         // localClipboard.
         if  (multiCopyPaste == false) {

        clipboardValue = getClipboardContents();

        // null means the read failed, and getClipboardContents has already warned.
        if(clipboardValue == null)
          return 2;
      }

    boolean notOneCellPasted = false;
    int notPastedCount = 0;
    int rc;

    String trueValue = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select");
    String falseValue = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect");


    // Check for identical values
        if (multiCopyPaste == false) {

    for(int rowsCompt = 0; rowsCompt < rowsSelected.length; rowsCompt++)
    {
      // If any selected row already holds the clipboard value, the whole paste is refused.
      // Booleans match by text: a cell showing true matches "true" in any case or the localized
      // select label, and false works likewise.
      Object refValue = getValueAt(rowsSelected[rowsCompt], column);
      if (refValue == null)
        refValue = "";

      if (clipboardValue.equals(refValue.toString())
           ||
           (refValue.toString().equalsIgnoreCase("true")
           &&
           (clipboardValue.equals(trueValue)
             || clipboardValue.equalsIgnoreCase("true")))
           ||
           (refValue.toString().equalsIgnoreCase("false")
           &&
           (clipboardValue.equals(falseValue)
             || clipboardValue.equalsIgnoreCase("false"))))
      {
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteSameValue"),  CommonSupport.getMainFrame());

        // Drops any open cell editor before leaving.
        removeEditor();

        return 2;
      }
    }
        }
    // end for rowsCompt

    //----------------------------
    // We check if cells can be modified regarding BOTH locks and authorisations
    //----------------------------

    boolean[] isLocked;
    boolean[] isUpdatable;

    // Queried for the model rows and the lead column only, even in multi mode, where the copied
    // columns are the ones written.
    isLocked = getSheetModel2().isLocked(modelRowsSelected , column );
    isUpdatable = getSheetModel2().isUpdatable(modelRowsSelected , column );

    // The waiting cursor covers the write loop and is hidden once the loop ends.
    CommonSupport.showWaitingCursor();

    //Loop on rows
    for(int rowsCompt = 0; rowsCompt < rowsSelected.length; rowsCompt++)
    {
        System.out.println("Trying to paste to row " + rowsSelected[rowsCompt]);

        //---------------------------------
        //A cell can only be modified if it is locked and updatable
        //---------------------------------
        if(isLocked[rowsCompt] && isUpdatable[rowsCompt])
        {//The cell is lockable

          if (!multiCopyPaste)
          {
            // Writes the clipboard text at the view row and the single selected column; the filter
            // model handles the row mapping.
            FilterModel.setValueAt(clipboardValue, rowsSelected[rowsCompt], columnssSelected[0]);
          }
          //Multi Paste
          else if (copyColumns != null)
          {
            //Loop on columns
            int nbColumns = copyColumns.length;
            for (int colCompt=0; colCompt< nbColumns; colCompt++)
            {
              // Each copied value goes to its own copied column in the same order, so a row
              // receives the columns at their original positions, not positions relative to the
              // target cell.
              FilterModel.setValueAt(localClipboard.elementAt(colCompt), rowsSelected[rowsCompt], copyColumns[colCompt]);
            }
          }

        }
        //-----------------------------------------------------
        //Cell is not lockable
        //-----------------------------------------------------
        else
        {
          // Rows that are not both locked and updatable are skipped and counted.
          notPastedCount++;
          notOneCellPasted = true;
        }
      } //End of the loop on rows


    CommonSupport.hideWaitingCursor();

    //If at least one cell wasn't modified
    if(notOneCellPasted)
    {
      // nbCells equals the number of selected rows, so skipping all rows gives 2. Example: 3 rows
      // with one not locked gives 1.
      if(notPastedCount == nbCells)
      {
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NoRowsPasted"), CommonSupport.getMainFrame());
        rc = 2;
      }
      else
      {
            new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NotAllRowsPasted"), CommonSupport.getMainFrame());
        rc = 1;
      }
    }
    else
        rc = 0;


    trace.println("Firing property change event for sheet modification");
    // Both modification events fire whatever rc is, including 2 when no row was written.
    firePropertyChange("sheetEditorModified", null, null);

    // Send dirty XNodes
    firePropertyChange("sheetEdited", getSheetModel2().getDirtyXNodes(), "Dirty");
    
    // Without server auto-update, the nodes of all selected rows are sent at once as the paste
    // result.
    if (!allowAutoUpdateOnServer)
    {
      XNode[] xnodesResult = getSelectedXNodes();
      trace.println("Firing property change event with results");
      firePropertyChange("getSheetEditorResults", null, xnodesResult);
    }
    return rc;
  }

  private String getClipboardContents()
  {

    String str = null;

    try
    {
        // Reads the clipboard as a string flavor; empty or non-text content, or any read failure,
        // shows PasteError and returns null.
        str = (String)getToolkit().getSystemClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor);
    }

    catch(Exception e)
    { 
        new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteError"), CommonSupport.getMainFrame());
    }

    return str;
  }

  /**
   * Method editingStopped.
   * @param e ChangeEvent
   */
  public void editingStopped(ChangeEvent e)
  {
    trace.println("VPMSheetEditor2::editingStopped()");
    
    // Set before any check, so a cancelled or unchanged edit also leaves a pending result for
    // fireEditResult.
    editPerformed = true;
    // editingRow is a view row; fireEditResult later resolves it to a node.
    editedRow = editingRow;
    Component c = getEditorComponent();
    Object newValue = null;
        
    // Text fields and areas give their text, and combos give their selected item as a String.
    // Otherwise the cell editor is asked directly: DateEditor yields a String date and ListEditor
    // a String array.
    if ((c instanceof JTextField) || (c instanceof JTextArea))
    {
      // New value is a string
      newValue = ((JTextComponent)c).getText();
    }
    else if (c instanceof JComboBox)
    {
      String value = (String)((JComboBox)c).getSelectedItem();
      newValue = value;
    }
    else
    {
      if(cellEditor instanceof DateEditor)
      {
        String date = ((DateEditor)cellEditor).getDate();
        newValue = date;
      }
      else if(cellEditor instanceof ListEditor)
      {
        String[] listValues = ((ListEditor)cellEditor).getList();
        newValue =listValues;
      }
    }

    // Only text or missing values are checked. A mandatory column refuses blank text by cancelling
    // the edit, and a missing value in an optional column becomes empty text.
    if (newValue == null || newValue instanceof String)
    {
      if (getSheetModel2().isColumnMandatory(getSelectedColumn())
           &&
          (newValue == null || ((String)newValue).trim().equals("")) ) // don't send null
      {
        new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NoEmptyMandatories"), CommonSupport.getMainFrame());
        editingCanceled(e);
        return;
      }
      if (newValue == null) // all attr not mandatory send ""
      {
        newValue = "";
      }
    }
       
    Object oldValue = null;    
    // The old value is read in view coordinates, and a missing value is compared as empty text.
    oldValue = getValueAt(editingRow, editingColumn);

    if (oldValue == null)
       oldValue = "";
    System.out.println(" oldValue = " + oldValue.toString());
    System.out.println(" newValue = " + newValue.toString());

    // add a test on true false!
    String trueValue = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select");
    String falseValue = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect");
    // The value is not a change when its text equals the old text, or when an old true or false
    // meets a new true or false in any case or the matching localized label. The edit is then
    // cancelled instead of written.
    if ((oldValue.toString().equalsIgnoreCase("true")
          &&
          (newValue.toString().equals(trueValue)
           ||
           newValue.toString().equalsIgnoreCase("true")) 
          ||
          (oldValue.toString().equalsIgnoreCase("false")
           &&
           ((newValue.toString().equals(falseValue))
             ||
            newValue.toString().equalsIgnoreCase("false")))) 
         ||
         (newValue.toString().equals(oldValue.toString())))
    {
      // NOT A MODIFICATION!!!
      System.out.println(" - cancel edit! ");
      editingCanceled(e);

      return;
    }
    
    trace.println("VPMSheetEditor2::editingStopped() modifying row " + getSelectedRow() + " column " + getSelectedColumn());
    System.out.println("VPMSheetEditor2::editingStopped() modifying row " + editingRow + " column " + editingColumn);

	  // Writes through the filter model, which maps the view row, then announces the change and
	  // the dirty nodes.
	  FilterModel.setValueAt(newValue, editingRow,  editingColumn);

    trace.println("Firing property change event for sheet modification");
    firePropertyChange("sheetEditorModified", null, null);

    // Send dirty XNodes
    firePropertyChange("sheetEdited", getSheetModel2().getDirtyXNodes(), "Dirty");

    // The edit has already been written and events fired here, so only the editor component is
    // removed.
    removeEditor();
  }

  /*
   * When the row selection changes, notify listeners and send any pending edit result.
   *
   * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
   */
  public void valueChanged(ListSelectionEvent e)
  {
    super.valueChanged(e); 

    trace.println("VPMSheetEditor2::valueChanged()");

    // Add this event to allow the upper view to
    // react to any selection change
    trace.println("Firing property change event for row selection");
    firePropertyChange("rowSelection", null, null);

    // Passes true, so a pending edit result is sent on a selection change only while the table has
    // focus.
    fireEditResult(true);
  }

  /**
   * Method processFocusEvent.
   * @param e FocusEvent
   */
  public void processFocusEvent(FocusEvent e)
  {
    super.processFocusEvent(e); 

    trace.println("VPMSheetEditor2::processFocusEvent()");

    // Allow update as soon as focus is lost
    fireEditResult(false);
  }

  /**
   * Method fireEditResult.
   * @param hasFocus boolean
   * @return boolean
   */
  private boolean fireEditResult(boolean hasFocus)
  {
    trace.println("VPMSheetEditor2::fireEditResult()");
    trace.println("Edit was performed is " + editPerformed);
    trace.println("View has focus is " + hasFocus());

    // Sends nothing when server auto-update is on, and returns false then.
    if (!allowAutoUpdateOnServer)
    {
      // Fires only if an edit is pending and the table's current focus equals the argument.
      // valueChanged passes true and focus events pass false, so each event type covers one case.
      if (editPerformed && hasFocus() == hasFocus)
      {
        // Cleared before firing, so the same edit is reported once.
        editPerformed = false;

        XNode node = getXNode(editedRow);
        XNode[] xnodeResult = new XNode[1];
        xnodeResult[0] = node;

        trace.println("Firing property change event with 1 result");
        // The new value is a single node here, whereas paste sends an array of nodes.
        firePropertyChange("getSheetEditorResults", null, node);

        return true;
      }
    }

    return false;
  }

  /**
   * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#getGUI()
   */
  public Component getGUI()
  {
    // The table itself serves as the view's component.
    return this;
  }
  /**
   * Method propertyChange.
   * @param evt PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent  evt)
  {
  }

  /**
   * @see javax.swing.event.TableModelListener#tableChanged(TableModelEvent)
   */
  public void tableChanged(TableModelEvent e)
  {
    super.tableChanged(e); 

    trace.println("VPMSheetEditor2::tableChanged()");
  }

  
  public void editingCanceled(ChangeEvent e)
  {
    // Base cancellation runs first; editingStopped calls this to drop blank mandatory values and
    // unchanged values.
    super.editingCanceled(e); 

    trace.println("VPMSheetEditor2::editingCanceled()");
  }


	/**
	 * Registers a listener asked to fill the contextual menu.
	 * @param cml ContextualMenuListener
	 */
	public void addContextualMenuListener(ContextualMenuListener cml)
	{
			// Duplicates are not filtered, so a listener added twice is asked twice.
			if(listeners == null)
					listeners = new Vector();

			listeners.addElement(cml);
	}

	/**
	 * fire ContextualMenuEvent to create the ContextualMenu.
	 * @param cme ContextualMenuEvent
	 */
	public void fireContextualMenuEvent(ContextualMenuEvent cme)
	{

			// Without listeners the menu stays empty; otherwise each listener is asked in
			// registration order with the same event.
			if(listeners == null)
					return;

			int nbListeners = listeners.size();
			for(int i=0;i<nbListeners;i++)
					((ContextualMenuListener)listeners.elementAt(i)).contextualMenuCreationAsked(cme);

	} 

    public void setMultiCopyPasteMode(boolean mode)
    {
        // Only sets the flag; cell selection is enabled separately, in initializeSheetEditor, when
        // the parameter turns the mode on.
        multiCopyPaste =  mode;
    }
    public boolean getMultiCopyPasteMode()
    {
        return multiCopyPaste;
    }

}
