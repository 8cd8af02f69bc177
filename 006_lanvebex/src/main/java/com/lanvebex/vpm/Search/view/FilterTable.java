/*
 * Builds an editable grid inside a scroll pane, with one column per visible attribute and one row
 * per set of values, for use as search criteria. setColumnParameters or addColumn turns attribute
 * arrays into columns and picks each column's cell editor: a fixed combo, an editable combo, a
 * calendar field or a length-limited text field. Mouse clicks record the cell last clicked in
 * lastFilterClick, and a right click opens a popup whose actions (operator dialog, reset cell,
 * clear, add or delete row) act on that cell or on the selected row. getRowAt reads a row and
 * prefers live editor content over model values. Registered ActionListeners receive "Unset
 * Selection" on any mouse press and "Run-Search-Command" when Enter is pressed in a text cell,
 * once setCellListeners has run. Every model event makes tableChanged recompute column widths.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.awt.JCalendarTextField;
import com.lanvebex.catweb.base.awt.JDateTextField;
import com.lanvebex.catweb.base.swing.CATDefaultCellEditor;
import com.lanvebex.catweb.base.swing.CATJMenu;
import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.vpm.base.awt.DefineFilterPanel;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.infra.ENOVTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Acts as the visible widget and as the listener of its own model, so that edits, added rows and
 * column changes all resize the columns.
 */
public class FilterTable
  extends JScrollPane
  implements TableModelListener
{
  /**
   * The table shown in the viewport; its column editors are replaced each time columns are
   * configured.
   */
  private CATJTable filterTable;
  private FilterTableModel filterModel;
  /**
   * Built on the first right click by FilterMouseListener and then reused.
   */
  private CATJPopupMenu popMenu = null;
  /**
   * Holds the column in x and the row in y of the last clicked cell; stays (-1, -1) until a click,
   * and columnAtPoint/rowAtPoint give -1 outside any cell. It is the target of "set operator",
   * "reset cell" and the cell part of row clear.
   */
  private Point lastFilterClick = new Point(-1, -1);
  private FilterMouseListener filterMouseListener = new FilterMouseListener();

  /**
   * One listener serves every popup item and tells them apart by comparing the action command with
   * the labels below, so each item's action command is expected to equal its label and the labels
   * must be distinct.
   */
  private Action popupMenuActionListener = new PopupMenuActionListener(this);
  private final String strNewRow = VpmLanguage.VPMQueryRB.getString("new_row");
  private final String strDelRow = VpmLanguage.VPMQueryRB.getString("delete_row");
  private final String strSetOpr = VpmLanguage.VPMQueryRB.getString("set_operator");
  private final String strClrAll = VpmLanguage.VPMQueryRB.getString("clear_all");
  /**
   * Used as the title of the operator dialog.
   */
  public final String strFilterIn = VpmLanguage.VPMQueryRB.getString("filter_ip");
  private final String strClear = VpmLanguage.VPMQueryRB.getString("Clear.MenuItem");
  private final String strRow = VpmLanguage.VPMQueryRB.getString("Row.MenuItem");
  private final String strCell = VpmLanguage.VPMQueryRB.getString("Cell.MenuItem");
  private final String strClearCell = VpmLanguage.VPMQueryRB.getString("ResetCell.MenuItem");

  /**
   * Tooltips chosen by type code in both getColumnEditor overloads.
   */
  private final String strCellStringToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.StringCellToolTip");
  private final String strCellDateToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.DateCellToolTip");
  private final String strCellBooleanToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.BooleanCellToolTip");
  private final String strCellIntegerToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.IntegerCellToolTip");
  private final String strCellMultiValueToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.MultiValueCellToolTip");
  private final String strCellEnumerationToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.EnumerationCellToolTip");
  private final String strCellFloatToolTip = VpmLanguage.VPMQueryRB.getString("FilterTable.FloatCellToolTip");

  /**
   * Created together with filterDialog by buildCritPanel the first time "set operator" is chosen;
   * cleanup disposes the dialog.
   */
  private DefineFilterPanel defineFilterPanel;
  private OKCancelCommandDialog filterDialog = null;

  private OKCancelDialogListener oKCancelDialogListener = new OKCancelDialogListener();

  static public Trace FilterTableTrace = Trace.getInstance("Filter_Table");
  public ENOVTrace perfotrace = ENOVTrace.getInstance("Performance");

  /**
   * Added to text-field editors by addCellListener so that Enter starts a search through
   * fireAction.
   */
  CellKeyListener cellKeyListener = new CellKeyListener(this);

  /**
   * ActionListeners notified by fireAction; changes to it and copies of it are made while holding
   * this object's monitor.
   */
  private Vector textCellListeners = new Vector();
  /**
   * Holds the full attribute array, including invisible attributes, as last passed to
   * setColumnParameters or addColumn. columnAttributes holds the matching attribute of each table column.
   */
  private AttributeIDL[] attributeIDL = null;
  /**
   * Holds the attribute of each table column, in column order, or null where a column has none.
   * isCellEditable indexes it by table column.
   */
  private Vector columnAttributes = new Vector();

  private static final boolean withDate = false;
  private static final boolean withComboDate = false;

  /**
   * Creates an empty model with no rows and no columns; unlike the sized constructor, it neither
   * puts the table into the viewport nor sets a preferred size.
   */
  public FilterTable()
  {
    FilterTableTrace.println("FilterTable.default constructor");
    this.filterModel = new FilterTableModel(this);
    buildGUI(); }

  /**
   * Starts with rowCount by colCount cells that all hold null, shows the table in the viewport and
   * asks for 700 by 200 pixels.
   */
  public FilterTable(int rowCount, int colCount) {
    perfotrace.printlnIn("FilterTable");
    FilterTableTrace.println("FilterTable.constructor int int");
    this.filterModel = new FilterTableModel(this, rowCount, colCount);
    perfotrace.println("FilterTable - 1");

    buildGUI();
    perfotrace.println("FilterTable - 2");
    setViewportView(this.filterTable);
    perfotrace.println("FilterTable - 3");

    setPreferredSize(new Dimension(700, 200));
    perfotrace.printlnOut();
  }
  /**
   * Must run after filterModel is assigned, because the table is built around it; it also
   * registers this object as model listener, which drives tableChanged.
   */
  private void buildGUI() {
    perfotrace.printlnIn("buildGUI");
    FilterTableTrace.println("FilterTable.buildGUI");

    this.filterTable = new CATJTable(this.filterModel);
    this.filterTable.setName("FilterTable");
    perfotrace.println("buildGUI - 1");

    // Columns keep the preferred widths computed here and the scroll pane scrolls horizontally.
    this.filterTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Fixed column order keeps view indexes equal to model indexes, which the code uses
    // interchangeably (lastFilterClick.x is read as a model column).
    this.filterTable.getTableHeader().setReorderingAllowed(false);

    this.filterTable.addMouseListener(this.filterMouseListener);

    perfotrace.println("buildGUI - 4");
    // Row delete and row clear act on getSelectedRow, so only one row is ever targeted.
    this.filterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    this.filterTable.setRowHeight(25);

    this.filterTable.sizeColumnsToFit(0);

    this.filterModel.addTableModelListener(this);

    ((JComponent)this.filterTable).requestFocus();

    perfotrace.println("buildGUI - 9");
    this.filterTable.validate();
    perfotrace.printlnOut();
  }

  /**
   * Lays out "set operator" and "reset cell" at top level, then a separator, then a Row submenu
   * with clear, new and delete; every item shares popupMenuActionListener. Calling it again
   * replaces popMenu with a fresh menu.
   */
  public void buildPopupMenu()
  {
    FilterTableTrace.println("XYZ: FilterTable.buildPopupMenu");

    this.popMenu = new CATJPopupMenu();

    CATJMenuItem menuItem = new CATJMenuItem(this.strSetOpr);
    menuItem.addActionListener(this.popupMenuActionListener);
    this.popMenu.add(menuItem);

    CATJMenuItem menuItem1 = new CATJMenuItem(this.strClearCell);
    menuItem1.addActionListener(this.popupMenuActionListener);
    this.popMenu.add(menuItem1);

    this.popMenu.add(new JSeparator());

    CATJMenu rowMenu = new CATJMenu(this.strRow);

    CATJMenuItem clearMenuItem = new CATJMenuItem(this.strClear);
    clearMenuItem.addActionListener(this.popupMenuActionListener);
    rowMenu.add(clearMenuItem);

    CATJMenuItem menuItem2 = new CATJMenuItem(this.strNewRow);
    menuItem2.addActionListener(this.popupMenuActionListener);
    rowMenu.add(menuItem2);

    CATJMenuItem menuItem3 = new CATJMenuItem(this.strDelRow);
    menuItem3.addActionListener(this.popupMenuActionListener);
    rowMenu.add(menuItem3);

    this.popMenu.add(rowMenu);
  }

  public int getColumnCount()
  {
    return this.filterModel.getColumnCount();
  }

  public int getRowCount()
  {
    return this.filterModel.getRowCount();
  }

  /**
   * Returns one element per model column: the model value, unless that column's editor component
   * sits on this very cell and is live. Text and combo content is then written back to the model
   * as a String, while date editors give a Date without touching the model. Example: with cell
   * (2,1) being edited to "abc" and the model still holding "", the method returns "abc" in slot 1
   * and the model now holds "abc" too.
   */
  public Vector getRowAt(int rowIndex)
  {
    FilterTableTrace.println("FilterTable.getRowAt");
    Vector rv = new Vector();
    Object elt = null;

    for (int i = 0; i < this.filterModel.getColumnCount(); i++)
    {
      elt = this.filterModel.getValueAt(rowIndex, i);

      // The cast expects every column editor to be a CATDefaultCellEditor, as both getColumnEditor
      // overloads produce.
      JComponent editComp = (JComponent)((CATDefaultCellEditor)this.filterTable.getCellEditor(rowIndex, i)).getComponent();
      // The editor component keeps the bounds JTable gave it for its last edit, so its position
      // shows which cell it last served.
      Point editCompPoint = new Point(editComp.getX(), editComp.getY());

      Point tablePos = new Point(this.filterTable.columnAtPoint(editCompPoint), this.filterTable.rowAtPoint(editCompPoint));

      // Only an editor that currently sits on this cell holds a newer value than the model
      if ((((tablePos.y != rowIndex) || (tablePos.x != i)) || ((!editComp.isShowing()) && (!editComp.isValid()) && ((rowIndex != this.filterTable.getEditingRow()) || (i != this.filterTable.getEditingColumn()))))) {
        rv.addElement(elt);
        continue;
      }

      // Stays "" for an editable combo whose editor component is not a JTextField, so "" is
      // written to the model in that case.
      String s = "";

      if ((editComp instanceof JTextField))
      {
        s = ((JTextField)editComp).getText();
      }
      else if ((editComp instanceof JComboBox)) {
        // A fixed combo only ever holds the String items added by getColumnEditor, so its
        // selection is cast to String.
        if (!((JComboBox)editComp).isEditable()) {
          s = (String)((JComboBox)editComp).getSelectedItem();
        }
        else if ((((JComboBox)editComp).getEditor().getEditorComponent() instanceof JTextField))
        {
          s = ((JTextField)((JComboBox)editComp).getEditor().getEditorComponent()).getText();
        }
      }
      else if ((editComp instanceof JDateTextField))
      {
        JDateTextField dateCand = (JDateTextField)editComp;

        Date buDate = dateCand.getDate();
        elt = buDate;
        rv.addElement(buDate);
        continue;
      }
      else if ((editComp instanceof JCalendarTextField))
      {
        JCalendarTextField dateCand = (JCalendarTextField)editComp;

        Date buDate = dateCand.getDate();

        // A calendar field with no date makes the whole row unreadable: callers must handle a null
        // result.
        if (buDate == null) {
          return null;
        }

        elt = buDate;

        rv.addElement(buDate);

        continue;
      }

      System.out.println("XYZ 051104:  FilterTable.getRowAt - str = " + s);

      elt = s;
      // Writing back keeps the model in step with the editor and fires a model event, so
      // tableChanged resizes the columns.
      this.filterModel.setValueAt(elt, rowIndex, i);

      rv.addElement(elt);
    }

    return rv;
  }

  /**
   * Fills the new row with "" rather than null; both count as empty in setPrefSizeTableColumn,
   * which skips null and measures "" as zero width.
   */
  public void addRow()
  {
    FilterTableTrace.println("FilterTable.addRow");
    int nbCols = this.filterModel.getColumnCount();
    Vector newRow = new Vector(nbCols);
    for (int i = 0; i < nbCols; i++) {
      newRow.addElement("");
    }

    this.filterModel.addRow(newRow);
  }

  /**
   * A negative index, as from getSelectedRow with nothing selected, is ignored; an index past the
   * last row throws from DefaultTableModel.
   */
  protected void removeRow(int rowIndex)
  {
    FilterTableTrace.println("FilterTable.removeRow");
    if (rowIndex >= 0)
      this.filterModel.removeRow(rowIndex);
  }

  /**
   * Keeps the row and sets each of its cells to null.
   */
  protected void clearRow(int rowIndex)
  {
    this.filterModel.clearRowAt(rowIndex); }

  /**
   * Drops any open editor first, which discards its pending text instead of saving it. Rows are
   * then removed from the front until one remains, and that row is cleared: with 4 rows, 3
   * removals occur and the last row is cleared. It expects at least one row when columns exist,
   * since clearRow(0) writes into row 0.
   */
  public void reset()
  {
    FilterTableTrace.println("FilterTable.reset");
    this.filterTable.clearSelection();

    if (this.filterTable.isEditing()) {
      this.filterTable.removeEditor();
    }
    int initSize = this.filterModel.getRowCount();

    for (int i = 0; i < initSize - 1; i++) {
      this.filterModel.removeRow(0);
    }
    clearRow(0);
  }

  /**
   * Empty identifiers remove every column from the model and the table; column types and
   * columnAttributes keep their previous contents until the next setColumnParameters or addColumn.
   */
  public void resetFilterTable()
  {
    FilterTableTrace.println("FilterTable.resetFilterTable");
    Vector newCols = new Vector();
    this.filterModel.setColumnIdentifiers(newCols);
  }

  /**
   * colNames and colVpmTypes must be the same length, and every type must be a Short; editors are
   * chosen by type code alone, and columnAttributes is left unchanged.
   */
  public void setColumnParameters(Vector colNames, Vector colVpmTypes)
  {
    FilterTableTrace.println("FilterTable.setColumnParameters deprecated");
    this.filterModel.setColumnIdentifiers(colNames);
    this.filterModel.setColumnVpmTypes(colVpmTypes);

    // setColumnIdentifiers rebuilds the table columns and drops their editors, so editors can only
    // be set after it.
    for (int i = 0; i < colVpmTypes.size(); i++) {
      ((JTable)this.filterTable).getColumnModel().getColumn(i).setCellEditor(getColumnEditor(((Short)colVpmTypes.elementAt(i)).shortValue()));
    }
  }

  /**
   * Only visible attributes become columns, in array order, so a column index counts visible
   * attributes only. Example: visible flags [true, false, true] give column 0 from attribute 0 and
   * column 1 from attribute 2.
   */
  public void setColumnParameters(AttributeIDL[] _attributeIDL)
  {
    FilterTableTrace.println("FilterTable.setColumnParameters");
    this.attributeIDL = _attributeIDL;
    Vector colNames = new Vector();
    Vector colAttributes = new Vector();
    Vector colVpmTypes = new Vector();
    for (int i = 0; i < _attributeIDL.length; i++) {
      if (this.attributeIDL[i].visible) {
        colNames.addElement(this.attributeIDL[i].alias);
        
        FilterTableTrace.println(" Type of col =" + this.attributeIDL[i].vpmtype);
        
        colVpmTypes.addElement(new Short(this.attributeIDL[i].vpmtype));
        colAttributes.addElement(this.attributeIDL[i]);
      }
    }
    // columnAttributes is replaced before the model changes, so isCellEditable already sees the
    // new list when the rebuilt table first asks.
    this.columnAttributes = colAttributes;
    this.filterModel.setColumnIdentifiers(colNames);
    this.filterModel.setColumnVpmTypes(colVpmTypes);

    int index = 0;
    
    // Each preferred width is the header text width plus 10 pixels; tableChanged may widen it
    // later to fit cell text.
    Font font = this.filterTable.getTableHeader().getFont();
    FontMetrics fontMetrics = this.filterTable.getTableHeader().getFontMetrics(font);
    // The header normally shares the table's column model, so both calls usually reach the same
    // TableColumn.
    TableColumnModel colModel2 = this.filterTable.getTableHeader().getColumnModel();
    TableColumnModel colModel = this.filterTable.getColumnModel();
    
    for (int i = 0; i < _attributeIDL.length; i++) {
      if (_attributeIDL[i].visible) {
        int len = fontMetrics.stringWidth((String)colNames.elementAt(index));
        colModel2.getColumn(index).setPreferredWidth(len + 10);
        colModel.getColumn(index).setPreferredWidth(len + 10);
        // With the "jap" level active, date columns (type 1) keep the table's default editor
        // instead of a CalendarEditor.
        if (CATLevel.getInstance().isActiveLevel("jap")) {
          if (_attributeIDL[i].vpmtype != 1)
          {
            
            colModel.getColumn(index).setCellEditor(getColumnEditor(_attributeIDL[i]));
          } else {
            FilterTableTrace.println("cannot setCell editor - prob with date field");
          }
        }
        else {
          colModel.getColumn(index).setCellEditor(getColumnEditor(_attributeIDL[i]));
        }
        index++;
      }
    }
  }

  /**
   * Meant to run after the columns are configured. Calling it twice registers the key listener
   * twice on an editor, and Enter then fires twice; updateCellListeners avoids that for editors
   * that hold a single registration.
   */
  public void setCellListeners() {
    for (int i = 0; i < getColumnCount(); i++)
      addCellListener(i);
  }

  /**
   * Removing before adding keeps an editor that had one registration at exactly one, including
   * editors newly set by a later column change.
   */
  public void updateCellListeners()
  {
    for (int i = 0; i < getColumnCount(); i++) {
      removeCellListener(i);
      addCellListener(i);
    }
  }

  /**
   * JTable looks the editor up by column, so row 0 is only a placeholder; only JTextField editor
   * components receive the Enter listener, and combo editors get none.
   */
  public void addCellListener(int colIndex) {
    Component comp = ((CATDefaultCellEditor)this.filterTable.getCellEditor(0, colIndex)).getComponent();

    if ((comp instanceof JTextField))
      ((JTextField)comp).addKeyListener(this.cellKeyListener);
  }

  public void removeCellListener(int colIndex) {
    Component comp = ((CATDefaultCellEditor)this.filterTable.getCellEditor(0, colIndex)).getComponent();

    if ((comp instanceof JTextField))
      ((JTextField)comp).removeKeyListener(this.cellKeyListener);
  }

  /**
   * Requires the model's type vector to exist, from an earlier setColumnParameters, because
   * FilterTableModel.addColumn appends to it. The new column gets no entry in columnAttributes, so
   * it stays editable.
   */
  public void addColumn(String name, short vpmtype)
  {
    FilterTableTrace.println("FilterTable.addColumn deprecated");
    // Adding a model column rebuilds all table columns and drops their editors, so the current
    // editors are saved here and put back afterwards.
    Vector oldEditors = new Vector();
    for (int i = 0; i < this.filterModel.getColumnCount(); i++) {
      oldEditors.addElement(((JTable)this.filterTable).getColumnModel().getColumn(i).getCellEditor());
    }
    this.filterModel.addColumn(name, vpmtype);
    // Counted after the add, so the new column sits at colIndex - 1.
    int colIndex = this.filterModel.getColumnCount();
    for (int i = 0; i < oldEditors.size(); i++) {
      ((JTable)this.filterTable).getColumnModel().getColumn(i).setCellEditor((TableCellEditor)oldEditors.elementAt(i));
    }
    DefaultCellEditor cellEditor = getColumnEditor(vpmtype);
    ((JTable)this.filterTable).getColumnModel().getColumn(colIndex - 1).setCellEditor(cellEditor);
  }

  /**
   * Keeps the existing columns with their names, types, editors and attributes, then appends one
   * column per visible entry of _attributeIDL. Example: 2 existing columns plus flags [true,
   * false, true] give 4 columns. attributeIDL now refers to the new array only; earlier columns
   * without an attribute get a null entry and so stay editable.
   */
  public void addColumn(AttributeIDL[] _attributeIDL)
  {
    FilterTableTrace.println("FilterTable.addColumn");
    this.attributeIDL = _attributeIDL;
    Vector colNames = new Vector();
    Vector colVpmTypes = new Vector();
    Vector cellEditors = new Vector();
    Vector colAttributes = new Vector();
    for (int i = 0; i < this.filterModel.getColumnCount(); i++) {
      colNames.addElement(this.filterModel.getColumnName(i));
      // The type comes back as an int and is narrowed to a Short to match what setColumnVpmTypes
      // stores.
      Integer columnVpmType = new Integer(this.filterModel.getColumnVpmType(i));
      colVpmTypes.addElement(new Short(columnVpmType.shortValue()));
      cellEditors.addElement(((JTable)this.filterTable).getColumnModel().getColumn(i).getCellEditor());
      colAttributes.addElement(i < this.columnAttributes.size() ? this.columnAttributes.elementAt(i) : null);
    }

    for (int i = 0; i < _attributeIDL.length; i++) {
      if (_attributeIDL[i].visible) {
        colNames.addElement(_attributeIDL[i].alias);
        colVpmTypes.addElement(new Short(_attributeIDL[i].vpmtype));
        cellEditors.addElement(getColumnEditor(_attributeIDL[i]));
        colAttributes.addElement(_attributeIDL[i]);
      }
    }
    this.columnAttributes = colAttributes;
    this.filterModel.setColumnIdentifiers(colNames);
    this.filterModel.setColumnVpmTypes(colVpmTypes);

    int index = 0;
    
    Font font = this.filterTable.getTableHeader().getFont();
    FontMetrics fontMetrics = this.filterTable.getTableHeader().getFontMetrics(font);
    TableColumnModel colModel2 = this.filterTable.getTableHeader().getColumnModel();
    TableColumnModel colModel = this.filterTable.getColumnModel();
    // Every column's width is reset from its header text, which also discards any width
    // tableChanged gave to existing columns until the next model event.
    for (int i = 0; i < cellEditors.size(); i++) {
      int len = fontMetrics.stringWidth((String)colNames.elementAt(i));
      colModel2.getColumn(i).setPreferredWidth(len + 10);
      colModel.getColumn(i).setPreferredWidth(len + 10);
      // The cast expects the saved editors to be CATDefaultCellEditor instances or null.
      colModel.getColumn(i).setCellEditor((CATDefaultCellEditor)cellEditors.elementAt(i));
    }
  }

  /**
   * Writes the model only; an editor open on that cell keeps showing its own text.
   */
  public void setValue(String elt, int row, int col)
  {
    this.filterModel.setValueAt(elt, row, col);
  }

  /**
   * Selects row 0 and opens the editor on cell (0,0); on an empty table these calls throw, and the
   * exception is only traced.
   */
  public void forceFocus() {
    FilterTableTrace.println("FilterTable.forceFocus() begins");
    try {
      ((JComponent)this.filterTable).requestFocus();
      this.filterTable.setRowSelectionInterval(0, 0);
      this.filterTable.editCellAt(0, 0);
    }
    catch (Exception e) {
      FilterTableTrace.println("\tException in FilterTable.forceFocus()");
    }
    FilterTableTrace.println("FilterTable.forceFocus() ends");
  }

  /**
   * Undoes the wiring done by buildGUI, getColumnEditor and buildCritPanel so the widget can be
   * discarded. The last loop expects every column to have a CATDefaultCellEditor, as set by column
   * configuration.
   */
  public void cleanup() {
    FilterTableTrace.println("FilterTable.cleanup");

    if (this.filterTable.isEditing()) {
      this.filterTable.removeEditor();
    }
    this.filterTable.clearSelection();
    ((Component)this.filterTable).removeMouseListener(this.filterMouseListener);

    this.filterModel.removeTableModelListener(this);
    // The popup exists only after a first right click.
    if (this.popMenu != null) {
      for (int i = 0; i < this.popMenu.getComponentCount(); i++) {
        if ((this.popMenu.getComponentAtIndex(i) instanceof CATJMenuItem)) {
          ((CATJMenuItem)this.popMenu.getComponentAtIndex(i)).removeActionListener(this.popupMenuActionListener);
        }
      }

    }

    // The dialog exists only after "set operator" has been used once; it is disposed and the
    // reference cleared.
    if (this.filterDialog != null) {
      this.filterDialog.OKButton.removeActionListener(this.oKCancelDialogListener);
      this.filterDialog.cancelButton.removeActionListener(this.oKCancelDialogListener);
      this.filterDialog.unlinkToComponent(this);
      this.filterDialog.setVisible(false);
      this.filterDialog.dispose();
      this.filterDialog = null;
    }

    for (int i = 0; i < ((JTable)this.filterTable).getColumnCount(); i++) {
      JComponent comp = (JComponent)((CATDefaultCellEditor)((JTable)this.filterTable).getColumnModel().getColumn(i).getCellEditor()).getComponent();

      comp.removeMouseListener(this.filterMouseListener);
    }
  }

  /**
   * Builds the operator dialog once; both of its buttons go to oKCancelDialogListener, and the
   * dialog is centred at 500 by 400.
   */
  private void buildCritPanel() {
    FilterTableTrace.println("FilterTable.buildCritPanel");
    this.defineFilterPanel = new DefineFilterPanel();
    this.filterDialog = new OKCancelCommandDialog(this, "");

    this.filterDialog.OKButton.addActionListener(this.oKCancelDialogListener);
    this.filterDialog.cancelButton.addActionListener(this.oKCancelDialogListener);

    this.filterDialog.getContentPane().add("Center", this.defineFilterPanel);
    this.filterDialog.setTitle(this.strFilterIn);

    this.filterDialog.validate();
    this.filterDialog.setSize(new Dimension(500, 400));
    this.filterDialog.centerDialog();
  }

  /**
   * Writes op into the cell's text editor, so an open edit shows it, and into the model; a null op
   * blanks the cell. For a combo editor only the model changes.
   */
  private void setOperand(String op, int row, int col) {
    FilterTableTrace.println("FilterTable.setOperand");

    JComponent editComp = (JComponent)((CATDefaultCellEditor)this.filterTable.getCellEditor(row, col)).getComponent();

    if ((editComp instanceof JTextField)) {
      ((JTextField)editComp).setText(op);
    }
    setValue(op, row, col);
  }

  /**
   * Adds and removes hold the same monitor that fireAction uses to copy the list.
   */
  public synchronized void addActionListener(ActionListener l) {
    this.textCellListeners.addElement(l); }

  public synchronized void removeActionListener(ActionListener l) {
    this.textCellListeners.removeElement(l);
  }

  /**
   * Dispatches over a copy, so a listener may add or remove listeners without changing the current
   * dispatch; each event has id 0 and the given command, such as "Unset Selection" or
   * "Run-Search-Command".
   */
  public void fireAction(String command) {
    Vector listeners = null;
    synchronized (this) {
      listeners = (Vector)this.textCellListeners.clone();
    }

    ActionEvent e = new ActionEvent(this, 0, command);

    for (int i = 0; i < listeners.size(); i++)
      ((ActionListener)listeners.elementAt(i)).actionPerformed(e);
  }

  /**
   * A DefaultTableModel plus a vector of type codes aligned by index with the columns; the vector
   * is null until setColumnVpmTypes is called, and owner gives access to the per-column
   * attributes.
   */
  private static class FilterTableModel extends DefaultTableModel {
    private Vector colVpmTypes;
    private final FilterTable owner;

    public FilterTableModel(FilterTable table) {
      this.owner = table; }

    public FilterTableModel(FilterTable table, int rowCount, int colCount) {
      super(rowCount, colCount);
      this.owner = table;
    }

    /**
     * A column is read-only only when it has an attribute whose enabled flag is false; columns
     * past the list or with a null entry stay editable, and the row never matters.
     */
    public boolean isCellEditable(int row, int col)
    {
      if ((col < this.owner.columnAttributes.size()) && (this.owner.columnAttributes.elementAt(col) != null) && (!((AttributeIDL)this.owner.columnAttributes.elementAt(col)).enabled))
      {
        return false;
      }
      return true;
    }

    /**
     * The type is appended after the base addColumn, so colVpmTypes must have been set beforehand.
     */
    public void addColumn(String colName, short vpmtype) {
      addColumn(colName);
      this.colVpmTypes.addElement(new Short(vpmtype));
    }

    /**
     * Each cell is set to null in turn, which fires one update event per cell.
     */
    public void clearRowAt(int rowIndex) {
      for (int i = 0; i < getColumnCount(); i++)
        setValueAt(null, rowIndex, i);
    }

    public void setColumnVpmTypes(Vector colVpmTypes)
    {
      this.colVpmTypes = colVpmTypes;
    }

    public int getColumnVpmType(int colNb) {
      return ((Short)this.colVpmTypes.elementAt(colNb)).intValue();
    }
  }

  /**
   * Text-field editor that gives the field text, or null when the text is empty, and stops editing
   * when the field fires its action (Enter).
   */
  static class DateEditor extends CATDefaultCellEditor
  {
    private final FilterTable owner;

    public DateEditor(FilterTable table, JTextField jtf)
    {
      super(jtf);
      this.owner = table;
      // editorComponent is assigned again as the text field that the overridden methods read.
      this.editorComponent = jtf;
      jtf.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          FilterTable.DateEditor.this.fireEditingStopped();
        }
      });
    }

    protected void fireEditingStopped()
    {
      super.fireEditingStopped();
    }

    public Object getCellEditorValue()
    {
      String s = ((JTextField)this.editorComponent).getText();

      if ((s == null) || (s.length() <= 0))
        return null;

      return s;
    }

    public Component getTableCellEditorComponent(JTable tb, Object value, boolean isSelected, int row, int column)
    {
      // A null cell gets the current date as text, formatted by a JDateTextField with content 0
      // and style 1; for any other value the field's current text is left as is.
      if (value == null) {
        Date dt = Calendar.getInstance().getTime();
        JDateTextField jdtf = new JDateTextField(dt);

        jdtf.setDateContent(0);
        jdtf.setDateStyle(1);

        ((JTextField)this.editorComponent).setText(jdtf.getText());
      }
      return this.editorComponent;
    }
  }

  /**
   * Editor built on a JCalendarTextField whose committed value is its date formatted with
   * VpmUtilities' date format. The JCheckBox given to super is replaced by jctf as
   * editorComponent, and dummyButton holds the last date text.
   */
  static class CalendarEditor extends CATDefaultCellEditor {
    private JButton dummyButton;
    private final FilterTable owner;

    public CalendarEditor(FilterTable table, JCalendarTextField jctf)
    {
      super(new JCheckBox());
      this.owner = table;
      SimpleDateFormat df = VpmUtilities.getDateFormatObject();

      // Seeded with the calendar field's starting date in the shared format.
      this.dummyButton = new JButton(VpmUtilities.formatDate(jctf.getDate(), df));

      this.editorComponent = jctf;

      jctf.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          FilterTable.CalendarEditor.this.fireEditingStopped();
        }
      });
    }

    protected void fireEditingStopped()
    {
      super.fireEditingStopped();
    }

    /**
     * Returns null when dummyButton holds no text; otherwise it formats the calendar field's
     * current date, stores that text in dummyButton and returns it. If formatting throws, null is
     * returned.
     */
    public Object getCellEditorValue()
    {
      String s = this.dummyButton.getText();

      if ((s == null) || (s.length() <= 0)) {
        return null;
      }
      SimpleDateFormat dateFormat = VpmUtilities.getDateFormatObject();

      String dateFString = null;
      try {
        dateFString = VpmUtilities.formatDate(((JCalendarTextField)this.editorComponent).getDate(), dateFormat);
        this.dummyButton.setText(dateFString);
      }
      catch (Exception e) {
        dateFString = null;
      }

      return dateFString;
    }

    public Component getTableCellEditorComponent(JTable tb, Object value, boolean isSelected, int row, int column)
    {
      SimpleDateFormat dateFormat = VpmUtilities.getDateFormatObject();

      // An empty cell starts at today's date, unless the "fillDate" resource is "0", which clears
      // the field; a missing resource counts as "1". dummyButton gets today's formatted date in
      // either case.
      if ((value == null) || (value.toString().length() <= 0)) {
        Date dt = Calendar.getInstance().getTime();
        ((JCalendarTextField)this.editorComponent).setDate(dt);

        String fillDate = null;
        try {
          fillDate = VpmLanguage.VPMQueryRB.getString("fillDate");
        }
        catch (Exception exc) {
          fillDate = "1";
        }
        if (fillDate.compareTo("0") == 0)
          ((JCalendarTextField)this.editorComponent).clearDateAndField();
        this.dummyButton.setText(VpmUtilities.formatDate(dt, dateFormat));
      }
      else {
        try {
          // Dates are used directly and strings are parsed with the same format; on a parse
          // failure the field keeps its previous date and only a trace line is written, while
          // dummyButton still takes the raw text.
          Date cellDate = (value instanceof Date) ? (Date)value : dateFormat.parse(value.toString());
          ((JCalendarTextField)this.editorComponent).setDate(cellDate);
        }
        catch (Exception exc) {
          FilterTableTrace.println("CalendarEditor: cannot read cell date");
        }
        this.dummyButton.setText(value.toString());
      }

      return this.editorComponent;
    }
  }

  /**
   * Every event from the own model resizes all columns and revalidates and repaints the table and
   * its header; setValue, setOperand and getRowAt's write-backs all lead here.
   */
  public void tableChanged(TableModelEvent evt) {
    if (evt.getSource() == this.filterModel)
    {
      for (int i = 0; i < ((JTable)this.filterTable).getColumnCount(); i++) {
        setPrefSizeTableColumn(i);
      }

      ((JComponent)this.filterTable).revalidate();
      this.filterTable.repaint();

      ((JTable)this.filterTable).getTableHeader().revalidate();
      ((JTable)this.filterTable).getTableHeader().repaint();
    }
  }

  /**
   * Width is the larger of the header text width and the widest non-null cell text, plus 10: a
   * header of 60 pixels with cells of 85 pixels and null gives 95. Model cells must hold Strings
   * or null because of the cast, and out-of-range columns are ignored.
   */
  private void setPrefSizeTableColumn(int col)
  {
    if ((col < 0) || (col >= this.filterModel.getColumnCount()))
      return;
    int colMaxWidth = -1;
    int rowCount = this.filterModel.getRowCount();
    String cellText = "";
    FontMetrics fm = ((Component)this.filterTable).getFontMetrics(((Component)this.filterTable).getFont());
    
    for (int i = 0; i < rowCount; i++) {
      cellText = (String)this.filterModel.getValueAt(i, col);

      if (cellText != null) {
        int cellWidth = fm.stringWidth(cellText);
        colMaxWidth = Math.max(cellWidth, colMaxWidth);
      }
    }

    String colName = ((JTable)this.filterTable).getColumnName(col);
    int headerWidth = ((JTable)this.filterTable).getTableHeader().getFontMetrics(((JTable)this.filterTable).getTableHeader().getFont()).stringWidth(colName);

    int defaultWidth = Math.max(headerWidth, colMaxWidth);
    defaultWidth += 10;

    TableColumn columnElt = ((JTable)this.filterTable).getColumnModel().getColumn(col);
    columnElt.setPreferredWidth(defaultWidth);
    // Setting the width too, not just the preferred width, makes the change show at once under
    // AUTO_RESIZE_OFF.
    columnElt.setWidth(defaultWidth);
  }

  /**
   * Attached to the table and to each editor component made by the attribute-based
   * getColumnEditor, so clicks on an open editor are handled as well.
   */
  private class FilterMouseListener extends MouseAdapter {
    private FilterMouseListener() { } 
    public void mousePressed(MouseEvent event) {
      FilterTable.this.fireAction("Unset Selection");
    }

    public void mouseClicked(MouseEvent e) {
      FilterTable.FilterTableTrace.println("XYZ:  FilterTable:FilterMouseListener.mouseClicked");

      if ((e.getSource() instanceof JTable))
      {
        FilterTable.this.lastFilterClick = new Point(FilterTable.this.filterTable.columnAtPoint(e.getPoint()), FilterTable.this.filterTable.rowAtPoint(e.getPoint()));
      }
      else {
        JComponent source = (JComponent)e.getSource();
        JComponent sourceParent = (JComponent)source.getParent();

        Point ePoint = null;
        if (sourceParent == FilterTable.this.filterTable)
          ePoint = new Point(source.getX(), source.getY());
        else {
          ePoint = new Point(sourceParent.getX(), sourceParent.getY());
        }

        FilterTable.this.lastFilterClick = new Point(FilterTable.this.filterTable.columnAtPoint(ePoint), FilterTable.this.filterTable.rowAtPoint(ePoint));
      }

      // A right click opens the menu even where isPopupTrigger is false on click.
      if ((e.isPopupTrigger()) || (e.getModifiers() == MouseEvent.BUTTON3_MASK))
      {
        FilterTable.FilterTableTrace.println("XYZ:  FilterTable:FilterMouseListener.mouseClicked - e.isPopupTrigger || e.getModifiers == InputEvent.BUTTON3_MASK");

        if (FilterTable.this.popMenu == null) {
          FilterTable.this.buildPopupMenu();
        }

        // "Delete row" is enabled only while more than one row exists, so the last row can only be
        // cleared.
        for (int i = 0; i < FilterTable.this.popMenu.getComponentCount(); i++) {
          FilterTable.this.validateItemMenu(FilterTable.this.popMenu.getComponentAtIndex(i), FilterTable.this.strDelRow, FilterTable.this.getRowCount() > 1);
        }

        FilterTable.this.popMenu.show((Component)e.getSource(), e.getX(), e.getY()); } 
    }
  }

  /**
   * Walks submenus recursively and sets the item whose label equals strItem to b; "delete row" is
   * also forced off whenever at most one row remains, and other items are left as they are.
   */
  private void validateItemMenu(Component itemMenu, String strItem, boolean b) {
    if ((itemMenu instanceof CATJMenu)) {
      CATJMenu itemCat = (CATJMenu)itemMenu;

      for (int i = 0; i < itemCat.getMenuComponentCount(); i++)
        validateItemMenu(itemCat.getMenuComponent(i), strItem, b);
    }
    else if ((itemMenu instanceof CATJMenuItem)) {
      CATJMenuItem catMenuItem = (CATJMenuItem)itemMenu;
      if (catMenuItem.getText().equals(strItem)) {
        catMenuItem.setEnabled(b);
      }
      if ((catMenuItem.getText().equals(this.strDelRow)) && (getRowCount() <= 1)) {
        catMenuItem.setEnabled(false);
      }
    }
  }

  private static class PopupMenuActionListener
    extends AbstractAction
  {
    private final FilterTable owner;

    private PopupMenuActionListener(FilterTable table)
    {
      this.owner = table; }

    public void actionPerformed(ActionEvent event) {
      if (event.getActionCommand().equals(this.owner.strNewRow)) {
        this.owner.addRow();
      } else if (event.getActionCommand().equals(this.owner.strDelRow))
      {
        // The open editor is dropped without saving so that it is not left on a row that is about
        // to be removed.
        if (this.owner.filterTable.isEditing()) {
          this.owner.filterTable.removeEditor();
        }

        int lastFilterRowIndex = this.owner.lastFilterClick.y;

        // Delete and clear act on the selected row, not on lastFilterClick, and do nothing when no
        // row is selected.
        int rowIndex = this.owner.filterTable.getSelectedRow();

        if (rowIndex >= 0)
          this.owner.removeRow(rowIndex);
      } else if (event.getActionCommand().equals(this.owner.strClear))
      {
        int lastFilterRowIndex = this.owner.lastFilterClick.y;

        int rowIndex = this.owner.filterTable.getSelectedRow();

        if (rowIndex >= 0) {
          this.owner.clearRow(rowIndex);
          // Also blanks the clicked cell through setOperand, which empties that cell's text editor
          // too; the clicked cell may lie in another row.
          this.owner.setOperand(null, this.owner.lastFilterClick.y, this.owner.lastFilterClick.x);
        }
      }
      else if (!event.getActionCommand().equals(this.owner.strClrAll))
      {
        if (event.getActionCommand().equals(this.owner.strClearCell)) {
          this.owner.setOperand(null, this.owner.lastFilterClick.y, this.owner.lastFilterClick.x);
        }
        else if (event.getActionCommand().equals(this.owner.strSetOpr)) {
          // The dialog is built once and reused for later operator edits.
          if (this.owner.filterDialog == null) this.owner.buildCritPanel();
          int currentRow = this.owner.lastFilterClick.y;
          int currentCol = this.owner.lastFilterClick.x;

          // For a combo column the combo's items, including the leading "" and "*", become the
          // panel's authorized values.
          JComponent editComp = (JComponent)((CATDefaultCellEditor)this.owner.filterTable.getCellEditor(currentRow, currentCol)).getComponent();

          if ((editComp instanceof JComboBox)) {
            String[] arv = new String[((JComboBox)editComp).getItemCount()];
            for (int i = 0; i < arv.length; i++) {
              arv[i] = ((String)((JComboBox)editComp).getItemAt(i));
            }
            this.owner.defineFilterPanel.setAuthorizedValues(arv);
          }
          // The panel gets the clicked column's type code and the cell's current text, or "" for
          // null, before the dialog is shown.
          this.owner.defineFilterPanel.setTypeOfFilter(this.owner.filterModel.getColumnVpmType(this.owner.lastFilterClick.x));

          Object tmp = this.owner.filterModel.getValueAt(this.owner.lastFilterClick.y, this.owner.lastFilterClick.x);
          if (tmp != null)
            this.owner.defineFilterPanel.setFilter(tmp.toString());
          else this.owner.defineFilterPanel.setFilter("");
          this.owner.filterDialog.show();
        }
      }
    }
  }

  private class OKCancelDialogListener implements ActionListener {
    private OKCancelDialogListener() {
    }

    /**
     * OK writes the panel's string into the cell recorded in lastFilterClick; both buttons then
     * reset the panel and hide the dialog.
     */
    public void actionPerformed(ActionEvent event) { if (event.getSource() == FilterTable.this.filterDialog.OKButton) {
        String selectedNode = FilterTable.this.defineFilterPanel.getStringRep();
        FilterTable.this.setOperand(selectedNode, FilterTable.this.lastFilterClick.y, FilterTable.this.lastFilterClick.x);
      }

      FilterTable.this.defineFilterPanel.unsetHAndAValues();
      FilterTable.this.filterDialog.setVisible(false); } 
  }

  private static class CellKeyListener extends KeyAdapter {
    private final FilterTable owner;

    private CellKeyListener(FilterTable table) {
      this.owner = table; }

    public void keyPressed(KeyEvent evt) {
      // Pressing Enter in a text cell asks listeners to run the search.
      if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        this.owner.fireAction("Run-Search-Command");  }

  }

  //Fonction qui associe automatiquement les cellules à chaque vpmtype !!!
  private CATDefaultCellEditor getColumnEditor(short vpmtype)
  {
      // Starts from a plain text editor that only type 1 replaces, by a CalendarEditor. Types 3,
      // 4, 5, 7 and 8 only change the tooltip; types above 10 get the string tooltip with size
      // vpmtype - 10 (type 42 gives size 32); other codes such as 0, 2, 6, 9 and 10 get
      // "[Unknown]".
      CATDefaultCellEditor returnEditor = new CATDefaultCellEditor(new JTextField());
      String tooltipString = "";

      switch (vpmtype)
      {
          case 1:
              tooltipString = this.strCellDateToolTip;

              JCalendarTextField jDate = new JCalendarTextField(Calendar.getInstance().getTime());

              jDate.setDateContent(0);
              jDate.setDateStyle(1);

              returnEditor = new CalendarEditor(this, jDate);
              break;
         case 3:
         	tooltipString = this.strCellBooleanToolTip;
         	break; // boolean
         case 4:
             tooltipString = this.strCellIntegerToolTip;
             break; // int
         case 5:
         	tooltipString = this.strCellMultiValueToolTip;
         	break; // Multivalue
         case 7:
             tooltipString = this.strCellEnumerationToolTip;
             break; // enumeration
         case 8:
             tooltipString = this.strCellFloatToolTip;
             break; // float
         default:
             if (vpmtype > 10) {
                 int size = vpmtype - 10;
                 tooltipString = this.strCellStringToolTip + " " + size;
             } else {
                 tooltipString = "[Unknown]";
             }
        }
      
      // One click starts editing instead of the double click DefaultCellEditor uses for text
      // fields.
      returnEditor.setClickCountToStart(1);

      JComponent editComp = (JComponent)returnEditor.getComponent();

      if ((editComp instanceof JTextField)) {
	      editComp.setToolTipText(tooltipString);
      }
      else if ((editComp instanceof JComboBox)) {
        if (!((JComboBox)editComp).isEditable()) {
          editComp.setToolTipText(tooltipString);
        }
        else if ((((JComboBox)editComp).getEditor().getEditorComponent() instanceof JComponent)) {
          ((JComponent)((JComboBox)editComp).getEditor().getEditorComponent()).setToolTipText(tooltipString);
        }
        
      }
      return returnEditor;
  }
  
  //Fonction qui associe automatiquement la cellule à partir de l'attribute
  private CATDefaultCellEditor getColumnEditor(AttributeIDL attr){
      
      // Editor choice goes in this order: authorized values give a fixed combo, help values an
      // editable combo, type 1 a calendar editor, type 10 or above a length-limited text field,
      // and anything else a plain text field. A list whose first entry is "NIL" counts as absent.
      // Example: authorized {"A", "B"} with type 11 gives combo items "", "*", "A", "B".
      short vpmtype = attr.vpmtype;
      String[] auth = attr.authorizedvalues;
      String[] help = attr.helpvalues;
      
      //Cellule
      CATDefaultCellEditor returnEditor = null;
      
      // si l'attribut possede des valeurs autorisées
      if ((auth != null) && (auth.length != 0) && (!auth[0].equals("NIL")))
      {
          // alors : editeur de combo box
          JComboBox comboBox = new JComboBox();
          comboBox.addItem(new String(""));
          // Type 3 combos offer no "*" entry; the others put it after the empty choice.
          if (vpmtype != 3)
          {
              comboBox.addItem(new String("*"));
          }
          for (int i = 0; i < auth.length; i++) {
              comboBox.addItem(auth[i]);
          }
          // The empty first item is preselected, so an untouched combo yields "".
          comboBox.setSelectedIndex(0);
          // Not editable, so getRowAt reads the selected item rather than typed text.
          comboBox.setEditable(false);
          returnEditor = new CATDefaultCellEditor(comboBox);
      } 
      else if ((help != null) && (help.length != 0) && (!help[0].equals("NIL")))
      {
          JComboBox comboBox = new JComboBox();
          comboBox.addItem(new String(""));
          if (vpmtype != 3)
          {
              comboBox.addItem(new String("*"));
          }
          for (int i = 0; i < help.length; i++) {
              comboBox.addItem(help[i]);
          }
          comboBox.setSelectedIndex(0);
          comboBox.setEditable(true);
          returnEditor = new CATDefaultCellEditor(comboBox);
      } 
      else if (vpmtype == 1) // Editeur de case dates
      {
          JCalendarTextField jDate = new JCalendarTextField(Calendar.getInstance().getTime());
          jDate.setDateContent(0);
          jDate.setDateStyle(1);
          returnEditor = new CalendarEditor(this, jDate);
      } 
      else
      { // Sinon editeur de zone de texte
         // The limit is DBLength when positive, else vpmtype - 10: type 40 with DBLength 0 allows
         // 30 characters. Type 10 without a DBLength gives a limit of 0, so the field accepts no
         // text, and the tooltip size always comes from vpmtype even when DBLength sets the limit.
         if (vpmtype >= 10){
            int maxLength=0;
            if (attr.DBLength > 0)
                maxLength = attr.DBLength;
            else
                maxLength = vpmtype - 10;
            
            JTextComponent jtf = new JTextField();
            jtf.setDocument(new FixedSizePlainDocument(this, maxLength));
            returnEditor = new CATDefaultCellEditor((JTextField) jtf);
         } else {
            returnEditor = new CATDefaultCellEditor(new JTextField());
         }
      }

      returnEditor.setClickCountToStart(1);
      //Tooltip
      String tooltipString ="";
      switch(vpmtype){
          case 1: tooltipString = this.strCellDateToolTip;
                  break;
          case 3: tooltipString = this.strCellBooleanToolTip; 
                  break; // boolean
          case 4: tooltipString = this.strCellIntegerToolTip;
                  break; // int
          case 5: tooltipString = this.strCellMultiValueToolTip;
                  break;		// Multivalue
          case 7: tooltipString = this.strCellEnumerationToolTip;
                  break;	// enumeration
          case 8: tooltipString = this.strCellFloatToolTip;
                  break; // float
          default:
                  if (vpmtype > 10) {
                      int size = vpmtype - 10;
                      tooltipString = this.strCellStringToolTip + " " + size;
                  } else {
                      tooltipString = "[Unknown]";
                  }
          }
      
      JComponent editComp = (JComponent)returnEditor.getComponent();
      // Lets clicks on an open editor update lastFilterClick and open the popup; cleanup removes
      // it again.
      editComp.addMouseListener(this.filterMouseListener);
	  if ((editComp instanceof JTextField)) {
	      editComp.setToolTipText(tooltipString);
	    }
	    else if ((editComp instanceof JComboBox)) {
	        if (!((JComboBox)editComp).isEditable()) {
	          editComp.setToolTipText(tooltipString);
	        }
	        else if ((((JComboBox)editComp).getEditor().getEditorComponent() instanceof JComponent)) {
	          ((JComponent)((JComboBox)editComp).getEditor().getEditorComponent()).setToolTipText(tooltipString);
	        }
	        
	      }
      
      return returnEditor;
      
  }
  
  /**
   * Document that refuses any insert that would take its length past maxSize; the whole string is
   * rejected rather than cut. With maxSize 5 and 3 characters present, pasting "abc" inserts
   * nothing, while "ab" is accepted.
   */
  static class FixedSizePlainDocument extends PlainDocument{
      int maxSize;
      private final FilterTable owner;

      public FixedSizePlainDocument(FilterTable table, int maxSize){
          this.owner = table;
          this.maxSize = maxSize;
      }
      
      public void insertString( int offset, String str, AttributeSet attr )
              throws BadLocationException 
      {
          // A null string is ignored without error.
          if( str != null ){
              if (getLength() + str.length() > maxSize)
                  return;
              super.insertString( offset, str, attr );
          }
      }
  }

}
