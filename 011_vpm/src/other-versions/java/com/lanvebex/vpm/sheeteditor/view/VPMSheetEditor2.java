/*
 * Extends a spreadsheet-style Swing table editor with lock and updatable checks, a right-click
 * popup filled by registered listeners, one-cell copy and paste through the system clipboard, and
 * edit commits that reject empty mandatory values and unchanged values. copy() records the copied
 * column in copiedColumn, and paste() accepts only that same column. editingStopped() records
 * editPerformed and editedRow, which fireEditResult() later reads and clears when the selection
 * changes or focus is lost. Edits and pastes fire "sheetEditorModified" and "sheetEdited" property
 * changes. When allowAutoUpdateOnServer is false they also fire "getSheetEditorResults" with the
 * affected nodes.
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

public class VPMSheetEditor2 extends VPMSheetEditor
    implements ViewInterface
{
    /**
     * Set by editingStopped() and cleared by fireEditResult(), so at most one
     * "getSheetEditorResults" event follows each recorded edit.
     */
    private boolean editPerformed = false;

    /**
     * View row of the last edit, read by fireEditResult() to find the node to report; -1 until the
     * first edit.
     */
    private int editedRow = -1;

    /**
     * When false, results are pushed to listeners through "getSheetEditorResults" after edits and
     * pastes; the same flag is passed to the filter model in the constructor.
     */
    private boolean allowAutoUpdateOnServer = false;

    /**
     * Column of the last successful copy(), or -1 if nothing was copied; paste() refuses any other
     * column.
     */
    private int copiedColumn =-1;

    /**
     * Rebuilt on every right-click, so entries added by listeners never carry over between popups.
     */
    CATJPopupMenu commandPopupMenu = null;
    /**
     * Created lazily by addContextualMenuListener(); stays null until the first listener
     * registers.
     */
    private Vector listeners = null;

    public VPMSheetEditor2()
    {
	this(null, false);
    }


    public VPMSheetEditor2(boolean autoUpdate)
    {
	this(null, autoUpdate);
    }

    /**
     * The order matters: initializeModel() creates FilterModel, which must exist before it is cast
     * and given the auto-update flag.
     */
    public VPMSheetEditor2(String dummy, boolean autoUpdate)
    {

	super(dummy);
	initializeSheetEditor();
	initializeModel();
	allowAutoUpdateOnServer = autoUpdate;
	((VPMSheetFilterModel2)FilterModel).setAutoUpdate(allowAutoUpdateOnServer);
    }

    /**
     * Becomes true after the first successful copy() and stays true, since nothing resets
     * copiedColumn.
     */
    public boolean cellWasCopied(){
	if(copiedColumn >= 0) return true;
	else return false;
    }


    public VPMSheetModel getSheetModel(){

	return FilterModel.getSheetModel();

    }

    /**
     * Casts the filter model's sheet model, so it needs the VPMSheetFilterModel2 installed by
     * initializeModel().
     */
    public VPMSheetModel2 getSheetModel2(){

	return (VPMSheetModel2)getSheetModel();
    }

    /**
     * After the base class adds the nodes, lock and updatable state is recorded for them. The
     * double-click checks and paste() read this state.
     */
    public int add(XNode[] nodes)
    {
        int added = super.add(nodes);
        getSheetModel2().setLock(nodes);
        getSheetModel2().setUpdatable(nodes);
         return added;


    }

    /**
     * Replaces the base model with the VPMSheetFilterModel2 that the casts elsewhere in this class
     * depend on.
     */
    protected void initializeModel(){
	trace.println("VPMSheetEditor2::initializeModel()");
        FilterModel = new VPMSheetFilterModel2();
        setModel(FilterModel);
    }

    /**
     * Right-clicks build a popup that listeners fill through fireContextualMenuEvent() before it
     * is shown at the click point. Double-clicks check the clicked cell and warn if it cannot be
     * edited.
     */
    private void initializeSheetEditor(){
	addMouseListener(
            new MouseAdapter(){
		public void mousePressed( MouseEvent aMouseEvent )
		{
                 // displays the command list when the right mouse button is pressed
                 if( SwingUtilities.isRightMouseButton( aMouseEvent ) )
		 {
		     // The popup name passed to listeners depends on BasicType, so listeners can offer a
		     // different command set for the two listed types.
		     commandPopupMenu = new CATJPopupMenu();
                     // displays the command list
		     if (BasicType.equals("ENOVIA_VPMProductSpecification")  || BasicType.equals("ENOVIA_CFHANDLER"))
                       fireContextualMenuEvent(new ContextualMenuEvent(VPMSheetEditor2.this, commandPopupMenu, "PSCHSheetPopup"));
                     else
                       fireContextualMenuEvent(new ContextualMenuEvent(VPMSheetEditor2.this, commandPopupMenu, "SheetPopup"));
		     commandPopupMenu.show(VPMSheetEditor2.this, aMouseEvent.getX(), aMouseEvent.getY());
		     commandPopupMenu.repaint();
		 }

		 else if(aMouseEvent.getClickCount() > 1 && !SwingUtilities.isRightMouseButton(aMouseEvent))
		 {
		     // Converts the selected view row to the model row index, because the lock and
		     // updatable lookups are indexed by model row.
		     int sortedRow = ((VPMSheetFilterModel2)FilterModel).getSortedRowIndex(getSelectedRow());
                     // The checks run in a fixed order: column editable, then cell locked, then
                     // cell updatable. Only the first failing check shows its warning.
                     if(!getSheetModel2().isColumnEditable(getSelectedColumn()))
		     {
		         // if the cell is not editable, display message and return

		         WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.AttributeNotEditable"), CommonSupport.getMainFrame());
		         return;
		     }
		     if(false == getSheetModel2().isLocked(sortedRow, getSelectedColumn()))
		     {

			 WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NotLocked"), CommonSupport.getMainFrame());

			 return;
		     }
		     if(false == getSheetModel2().isUpdatable(sortedRow, getSelectedColumn()))
		     {

			 WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PartRefNotUpdatable"), CommonSupport.getMainFrame());

			 return;
		     }

		 }


		}
	    });
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Moves columns whose attribute alias repeats an earlier one so they sit next to it. Example:
     * aliases A, B, C, B. At index 3, copy becomes 1 and temp becomes 3, so column 3 swaps with
     * column 1+1, giving A, B, B, C, and ctr grows to 2 for the next move. Because copy must be
     * above zero, a repeat of column 0's alias is not moved while copy is still 0.
     */
    public void arrangeColumns()
    {
	int copy=0, temp=0, ctr=1;
	Vector vectAttrAlias=new Vector();
	ColumnDescription coltemp;
	for (int iCnt=0; iCnt<getFilterModel().getColumnCount(); iCnt++)
	{
            if (vectAttrAlias.contains(getSheetModel2().getColumnDescription(iCnt).getAttributeAlias())==true)
	    {
		// copy is the index of the first column with this alias, and temp is the current column's
		// index, since exactly one alias is added per iteration.
		copy = vectAttrAlias.indexOf(getSheetModel2().getColumnDescription(iCnt).getAttributeAlias());
		temp = vectAttrAlias.size();
	    }
	    vectAttrAlias.addElement(getSheetModel2().getColumnDescription(iCnt).getAttributeAlias());
	    if (copy>0 && temp>0)
	    {
		// Compares alias references, not string contents, for the column at iCnt and the column at
		// temp.
		if (getSheetModel2().getColumnDescription(iCnt).getAttributeAlias()==getSheetModel2().getColumnDescription(temp).getAttributeAlias())
		{
		    trace.println("VPMSheetEditor2::arrangeColumns() column moved from "+temp+" to "+copy);
                    Vector listOfColumns = getSheetModel().getListOfColumns();
		    try
		    {
			// Swaps the two descriptions in the model's own column list. Any exception is ignored,
			// which leaves that swap undone.
			coltemp = (ColumnDescription)listOfColumns.elementAt(temp);
			listOfColumns.setElementAt(listOfColumns.elementAt(copy+ctr), temp);
			listOfColumns.setElementAt(coltemp, copy+ctr);
                        ctr++;
			// A structure change rebuilds the table columns, so the header renderer is set again
			// on each one below.
			FilterModel.fireTableStructureChanged();
		    }
		    catch(Exception e)
		    {
		    }
		    // Keeps the sort column index consistent with the columns that were moved.
		    updateSortColumnIndex(temp, copy);
            for (int iCnt3=0; iCnt3<getColumnModel().getColumnCount(); iCnt3++)
                getColumnModel().getColumn(iCnt3).setHeaderRenderer(HEADER_RENDERER);
		}
	    }
	}

    }
    /**
     * Sorting is removed first, because hiding a column changes the column indexes a sort depends
     * on. The header renderer is then reapplied to the rebuilt columns.
     */
    public void hideColumn(int col)
    {
        removeSorting();
        // hide column
        getSheetModel2().hideColumn(col);

        for (int i = 0; i < getColumnModel().getColumnCount(); i++)
        {
            javax.swing.table.TableColumn column = getColumnModel().getColumn(i);
            column.setHeaderRenderer( HEADER_RENDERER );

        }
    }

    /**
     * Works like hideColumn(): sorting is dropped, every column is shown again, and the header
     * renderers are restored.
     */
    public void showAllColumns()
    {
        removeSorting();
        // Restores every hidden column in the sheet model.
        getSheetModel2().showAllColumns();

        for (int i = 0; i < getColumnModel().getColumnCount(); i++)
        {
            javax.swing.table.TableColumn column = getColumnModel().getColumn(i);
            column.setHeaderRenderer( HEADER_RENDERER );

        }
    }

    /**
     * Shows one described column again. Sorting is removed and header renderers are restored, as
     * in hideColumn().
     */
    public void showColumn(ColumnDescription cd)
    {
        removeSorting();
        getSheetModel().showColumn(cd);

        for (int i = 0; i < getColumnModel().getColumnCount(); i++)
        {
            javax.swing.table.TableColumn column = getColumnModel().getColumn(i);
            column.setHeaderRenderer( HEADER_RENDERER );

        }
    }


/***********************************************************************/
/* these services are used to create the cell editor for the selected  */
/* cell                                                                */
/***********************************************************************/


   public TableCellEditor getCellEditor(int row, int column)
    {
	// The column index selects a description from the sheet model's column list, and that
	// description's attribute type decides which editor is used.
	java.util.Vector listOfColumns = getSheetModel().getListOfColumns();

	ColumnDescription col =(ColumnDescription)listOfColumns.elementAt(column);

	AttributeIDL att = col.getAttribute();
	short type = att.vpmtype;

	trace.println("VPMSheetEditor2::getCellEditor() type of attribute "+att.attributename+" is "+type);

        // date attributes use a date editor
        if(type == 1 )
        {
	    // The date editor starts from the node's current attribute value for this row.
	    return CellEditorFactory.createDateEditor(VpmUtilities.getAttributeValue(att.attributename, col.getEntity(), getXNode(row)));
        }
        // For type 5 attributes, if list values are shown individually, each cell holds a single
        // entry, so only a select/unselect combo is offered. Otherwise the whole list is edited
        // against its authorized and help values.
        if(type == 5){
            if (! getSheetModel2().areListValuesDisplayedIndividually()) {
                return CellEditorFactory.createListEditor
		(VpmUtilities.getAttributeListValues(att.attributename, col.getEntity(), getXNode(row)),
		 att.authorizedvalues,
		 att.helpvalues);
            } else {
        	String[] values = {VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select"), VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect")};
        	return CellEditorFactory.createComboEditor(values);
            }

        }
        else
	if(type == 4)
        {
	    // Types 4 and 8 get numeric editors before authorized or help values are checked, so those
	    // lists are never used for these types.
	    return CellEditorFactory.createIntegerEditor();
        }
	else if(type == 8)
        {
	    return CellEditorFactory.createFloatEditor();
        }
        else if(att.authorizedvalues !=  null && att.authorizedvalues.length > 0){

	    // A non-empty list of authorized values restricts input to a fixed combo.
	    return CellEditorFactory.createComboEditor(att.authorizedvalues);
	}
	else if(att.helpvalues !=  null && att.helpvalues.length > 0){

	    // Help values are only suggestions, so the combo stays editable.
	    return CellEditorFactory.createEditableComboEditor(att.helpvalues);
	}
	else
	{
	    // text editor whose length is derived from the attribute type, 50 by default
	    int length = att.vpmtype - 10;
	    if(length <= 0) length = 50;

	    // Example: vpmtype 30 gives a maximum length of 20, while any vpmtype of 10 or less gives
	    // the default of 50.
	    return CellEditorFactory.createTextEditor(length);

	}

    }

    /**
     * Looks up the node of one view row through the filter model, using a one-element row array.
     */
    protected XNode getXNode(int row)
    {

	int[] selectedRows = {row};
        XNode[] nodes = FilterModel.getSelectedXNodes(selectedRows);

        return nodes[0];

    }

    public XNode[] getSelectedXNodes()
    {
	int[] selectedRows = getSelectedRows();

        return FilterModel.getSelectedXNodes(selectedRows);

    }

    public XNode[] getAllXNodes()
    {
        // Lists every row index from 0 to getRowCount()-1; an empty table gives an empty request.
        int[] array = new int[getRowCount()];
        for(int i = 0; i < array.length;i++){
            array[i] = i;
        }
        return FilterModel.getSelectedXNodes(array);

    }




/*********************************************************************/
/* copy and paste services                                           */
/*********************************************************************/

    // copy selected content in clipboard
    // returns true if everything goes well
    // returns false in any other case
    public boolean copy()
    {
	trace.println("VPMSheetEditor2::copy()");

	int selectedRow = getSelectedRow();
        int selectedColumn = getSelectedColumn();

        if(selectedRow < 0 || selectedColumn < 0){
	    // no selected cell
            WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SelectACellToCopy"), CommonSupport.getMainFrame());

	    return false;

	}

	try{

	    // Reads through the filter model, so selected view coordinates address the displayed cell.
	    Object value = FilterModel.getValueAt(selectedRow, selectedColumn);


	    String content = null;

	    // if the content is a string put it in clipboard
	    if (value instanceof String){

	        content = (String)value;

	     }// dates are copied as seconds since 1970
         else if (value instanceof Date){

	        // Example: a Date at 1500 ms is copied as "1"; milliseconds are dropped by integer
	        // division.
	        content = String.valueOf( ((Date)value).getTime() / 1000 );

	     }

	     // if the content is A List of string put it in clipboard
	     else if(value instanceof Vector){

	         int size = ((Vector)value).size();
                 // A list is written with "!" before and after every element. For example,
                 // ["a","b"] becomes "!a!b!" and an empty list becomes "!".
                 content = "!";
	         for(int i = 0; i < size;i++){
	             content = content + (String)((Vector)value).elementAt(i) + "!";
	         }

	     }
	     else if (value instanceof Boolean){

	         // Boolean.TRUE is copied as the localized Select text and any other Boolean as
	         // Unselect. paste() treats these texts as equal to "true" and "false".
	         if (value == Boolean.TRUE)
	             content = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select");
	         else
	             content = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect");
	     }


            StringSelection stringSelection = new StringSelection(content);


            // The selection is given as both the contents and the clipboard owner.
            getToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);

	    // Recorded only after the clipboard was set, so a failed copy leaves the previous copied
	    // column in place.
	    copiedColumn = selectedColumn;

	    return true;

	}
	catch(Exception e){
             WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.CopyError"), CommonSupport.getMainFrame());

		 return false;
	}


    }

    /**
     * returns 0 if every selected row was pasted,
     * 1 if only some rows were pasted,
     * 2 if nothing was pasted
     */
    public int paste()
    {
	trace.println("VPMSheetEditor2::paste()");

	// Guards run in order and each returns 2 after its warning: no cell selected, more than one
	// column, column not editable, column differs from the copied one, clipboard unreadable, and
	// value already present.
	int selectedRow = getSelectedRow();
	int selectedColumn = getSelectedColumn();

        // selected rows in view order, and their model indexes in pRows
        int[] selectedRows = getSelectedRows();
        int[] selectedColumns = getSelectedColumns();
        int returnValue = 0;

        // Model indexes matching selectedRows position by position. The lock and updatable arrays
        // below are read with the same index i.
        int[] pRows = ((VPMSheetFilterModel2)FilterModel).getSortedRowIndexes(getSelectedRows());

	if(selectedRow < 0 || selectedColumn < 0){
	    // no selected cell

	    WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SelectACellToPaste"), CommonSupport.getMainFrame());
	    return 2;

	}

	// pasting allowed for a single column
	if(selectedColumns.length != 1){

	    WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteToOneColumnOnly"), CommonSupport.getMainFrame());
	    return 2;

	}

	if(getSheetModel2().isColumnEditable(selectedColumn) == false){
	    // cannot paste in non editable column

	    WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.CannotPasteNotEditable"), CommonSupport.getMainFrame());
            return 2;
        }
	if(selectedColumn != copiedColumn){
	    // must paste in column where copy was done


	    WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustPasteToSameColumn"), CommonSupport.getMainFrame());
            return 2;

        }

	// Null means the clipboard read failed, and getClipboardContents() has already shown a
	// warning.
	String content = getClipboardContents();
        // the clipboard could not be read
	if(content == null)
	    return 2;

	// These localized texts let a copied Boolean match a cell showing "true" or "false".
	String select = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select");
	String unselect = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect");

        // If any selected row already holds the clipboard value, the whole paste is rejected,
        // including the rows that differ.
        for(int i=0; i < selectedRows.length;i++)
        {
	    Object valCell = (Object)getValueAt(selectedRows[i], selectedColumn);//recuperer valeur cell
	    if (valCell == null)
		valCell = "";

	    if(content.equals(valCell.toString()) ||
	       (valCell.toString().equalsIgnoreCase("true") &&
		(content.equals(select) || content.equalsIgnoreCase("true"))) ||
	       (valCell.toString().equalsIgnoreCase("false") &&
		(content.equals(unselect) || content.equalsIgnoreCase("false")))){

		    WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteSameValue"), CommonSupport.getMainFrame());
		    // Drops any active editor so no pending edit is committed.
		    removeEditor(); //Pour effacer la model sans enregistrer la modification
		    return 2;


	    }
	}

        // Per-row flags for the model rows in pRows; a row receives the pasted value only when
        // both flags are true.
        boolean[] lockedRows = this.getSheetModel2().isLocked(pRows,selectedColumn);
        boolean[] updatableRows = this.getSheetModel2().isUpdatable(pRows,selectedColumn);
        CommonSupport.showWaitingCursor();
 	boolean warning = false;
 	// Counts skipped rows: equal to the selection size means 2, fewer than that but above zero
 	// means 1, and none skipped means 0.
 	int num = 0;
        for(int i=0; i < selectedRows.length;i++)
	{
        System.out.println("Trying to paste to row "+selectedRows[i]);
	    if(lockedRows[i] && updatableRows[i]){
		// the row is locked and updatable therefore allow paste
		FilterModel.setValueAt(content, selectedRows[i], selectedColumns[0]); // setValueAt(Object value, int row, int col)
	    }
        else
	    {
		num++;
 		warning = true;
	    }

	}

	CommonSupport.hideWaitingCursor();

	if( warning )
	{
		if (num == selectedRows.length)
		{
			WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NoRowsPasted"), CommonSupport.getMainFrame());
			returnValue = 2;
		}
		else
		{
		    WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NotAllRowsPasted"), CommonSupport.getMainFrame());
			returnValue = 1;
		}

        }
	/*******************************************************/
	/* VPM Part of code  added to fire PropertyChangeEvent */

	trace.println("Firing property change event for sheet modification");
	// The modification events fire even when every row was skipped.
	firePropertyChange("sheetEditorModified", null, null);
	// The dirty nodes from the sheet model are sent as the old value and the text "Dirty" as the
	// new value.
	firePropertyChange("sheetEdited", ((VPMSheetModel2)this.getSheetModel2()).getDirtyXNodes(), "Dirty");

	// If the allowAutoUpdateOnServer prop is set to false, we
	// fire the property change event immediately
	if (allowAutoUpdateOnServer == false){
	    // Reports all selected nodes, including any rows whose paste was skipped.
	    XNode[] results = getSelectedXNodes();

	    trace.println("Firing property change event with results");
	    firePropertyChange("getSheetEditorResults", null, results);
	}

	    /*****************************************************/
	return returnValue;
    }

    // returns the clipboard content in String
    private String getClipboardContents()
    {
	String content = null;
	try{
	    // Reads the clipboard as plain text. Any failure, such as missing text data, leads to a
	    // warning and a null result.
	    content = ((String)getToolkit().getSystemClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor));

	}
	catch(Exception e){

	    WarningMessage wm = new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteError"), CommonSupport.getMainFrame());

	}

	return content;
    }

    /**
     * Commits a finished cell edit. The new value is taken from the editor, rejected if it is
     * empty in a mandatory column or unchanged, and otherwise written to the model with change
     * events fired.
     */
    public void editingStopped(ChangeEvent e)
    {
        trace.println("VPMSheetEditor2::editingStopped()");

	// Recorded before validation, so fireEditResult() may still report editedRow even when this
	// edit is cancelled below.
	editPerformed = true;
	editedRow = editingRow;

	// get the new value edited
	Component valueEditor = getEditorComponent();
        Object newValue = null;
	if(valueEditor instanceof JTextField || valueEditor instanceof JTextArea){

	    // Text and combo editors are checked first, through the editor component, and date and
	    // list editors through cellEditor. An editor of any other kind leaves newValue null.
	    newValue = (String)((JTextComponent)valueEditor).getText();

	}
	else if (valueEditor instanceof JComboBox){

        newValue = (String)((JComboBox)valueEditor).getSelectedItem();
	}// date attributes are edited with a date editor
    else if( cellEditor instanceof DateEditor ){

		// Dates and lists are not Strings, so the mandatory check below skips them.
		newValue = ((DateEditor)cellEditor).getDate();
	} else if (cellEditor instanceof ListEditor) {

		newValue = ((ListEditor)cellEditor).getList();

	}


	// Check that Mandatory cells have value
	if (newValue == null || newValue instanceof String) {

		// The mandatory flag is read for the selected column.
		if (getSheetModel2().isColumnMandatory(getSelectedColumn())) {

			if (newValue == null
					|| ((String) newValue).trim().equals("")) {

				// Show warning message when mandatory cell is empty
				WarningMessage wm = new WarningMessage(
						VpmLanguage.VPMSheetEditorRB
								.getString("WarningMsg.NoEmptyMandatories"),
						CommonSupport.getMainFrame());

				// Canceling the edit and leaving the old value intact
				editingCanceled(e);

				// editingCanceled() has already removed the editor, so returning here keeps the
				// old value.
				return;

			}

		}

		// After the mandatory check, a missing value is stored as an empty string.
		if (newValue == null)
			newValue = "";

    }

	//Verification metier not to put same value on or more attribute
	Object valCell = null;
	// Read before setValueAt() so the old value can be compared with the new one.
	valCell = getValueAt(editingRow, editingColumn);
	if (valCell == null)
	    valCell = "";

	Object oldValue = null;

	oldValue = valCell;

	System.out.println(" oldValue = " + oldValue.toString());
	System.out.println(" newValue = " + newValue.toString());

	String select = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select");
	String unselect = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect");

	// Unchanged means equal text, or a "true"/"false" cell compared with "true"/"false" in any
	// case or with the localized Select/Unselect text. For example, old "TRUE" and new Select text
	// count as unchanged.
	if( (oldValue.toString().equalsIgnoreCase("true") &&
	     (newValue.toString().equals(select) || newValue.toString().equalsIgnoreCase("true"))) ||
	    (oldValue.toString().equalsIgnoreCase("false") &&
	     (newValue.toString().equals(unselect) || newValue.toString().equalsIgnoreCase("false"))) ||
	    newValue.toString().equals(oldValue.toString()) ) {

	    // value unchanged: cancel the edit without taking the changes into account

	    System.out.println(" - cancel edit! "); //Pour effacer la model sans enregistrer la modification

	    editingCanceled(e);

	    return; //Without throwing an exception

	}

	trace.println("VPMSheetEditor2::editingStopped() modifying row "+getSelectedRow()+" column "+getSelectedColumn());

        System.out.println("VPMSheetEditor2::editingStopped() modifying row "+editingRow+" column "+editingColumn);
	// modify the content of the appropriate cell
        FilterModel.setValueAt(newValue, editingRow, editingColumn);

        /*******************************************************/
	/* VPM Part of code  added to fire PropertyChangeEvent */

	trace.println("Firing property change event for sheet modification");
	// Same events as paste(): a general modification notice, then the dirty nodes.
	firePropertyChange("sheetEditorModified", null, null);
	firePropertyChange("sheetEdited", ((VPMSheetModel2)this.getSheetModel2()).getDirtyXNodes(), "Dirty");

	/*****************************************************/
	removeEditor(); //Pour effacer la model sans enregistrer la modification
    }

    /**
     * After the base selection handling, "rowSelection" is fired. fireEditResult(true) then
     * reports a pending edit while the table still has focus.
     */
    public void valueChanged(ListSelectionEvent e)
    {
	super.valueChanged(e);

	trace.println("VPMSheetEditor2::valueChanged()");

        /*******************************************************/
	/* VPM Part of code  added to fire PropertyChangeEvent */

	trace.println("Firing property change event for row selection");
	firePropertyChange("rowSelection", null, null);

	/*****************************************************/

	fireEditResult(true);

    }


    /**
     * After the base focus handling, fireEditResult(false) reports a pending edit only once the
     * table no longer has focus.
     */
    public void processFocusEvent(FocusEvent e)
    {
	super.processFocusEvent(e);
	trace.println("VPMSheetEditor2::processFocusEvent()");
	fireEditResult(false);
    }


    /**
     * returns true if an event was fired,
     * returns false in any other case
     */
    private boolean fireEditResult(boolean in_HasFocus)
    {
	trace.println("VPMSheetEditor2::fireEditResult()");
	trace.println("Edit was performed is "+editPerformed);
	trace.println("View has focus is "+hasFocus());


	// Fires only when auto-update is off, an edit is pending, and the current focus state matches
	// the caller's argument. Clearing editPerformed first means one edit is reported once.
	if(allowAutoUpdateOnServer == false && editPerformed == true && hasFocus() == in_HasFocus){

	    editPerformed = false;

         XNode node = getXNode(editedRow);
	    XNode[] results = {node};

	    trace.println("Firing property change event with 1 result");

	    // Sends the edited node itself as the new value, not an array.
	    firePropertyChange("getSheetEditorResults", null, node);

	    return true;

	}

	return false;
    }


    /**
     * The table itself is the component this view hands out.
     */
    public java.awt.Component getGUI()
    {
		return this;
    }

    /**
     * Property changes from other components are received but ignored.
     */
    public void propertyChange( PropertyChangeEvent anEvent )
    {

    }


    public void tableChanged(TableModelEvent e)
    {
		super.tableChanged( e );

		trace.println("VPMSheetEditor2::tableChanged()");

    }


    /**
     * Removes the editor through the base class, which is why editingStopped() uses it to discard
     * a rejected value.
     */
    public void editingCanceled(ChangeEvent e)
    {
		super.editingCanceled( e );

		trace.println("VPMSheetEditor2::editingCanceled()");
    }


    public void addContextualMenuListener(ContextualMenuListener ContextualMenu)
    {
	// Created on the first registration; adding the same listener twice notifies it twice.
	if (listeners == null)
	{
	    listeners = new Vector();
	}
	listeners.addElement(ContextualMenu);
    }

    public void fireContextualMenuEvent(ContextualMenuEvent ContextualMenuEvent)
    {

	// Without listeners the popup stays empty but is still shown by the mouse handler.
	if (listeners == null) return;

	int size = listeners.size();

	// Listeners run in registration order on the same event and popup, so each can add its own
	// entries.
	for (int cpt = 0; cpt<size; cpt++)
	{
	    ((ContextualMenuListener)listeners.elementAt(cpt)).contextualMenuCreationAsked((ContextualMenuEvent)ContextualMenuEvent);
	}
    }
}
