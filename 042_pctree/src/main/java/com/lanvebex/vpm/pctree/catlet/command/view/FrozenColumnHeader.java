/*
 * Splits a JTable into two read-only views over the same data. The first _n columns stay fixed in
 * the row header of this scroll pane, and the remaining columns scroll beside them. Both views
 * take row count, names and values from the wrapped table, with the right view offsetting column
 * indexes by _n. Right-hand columns are narrow Boolean columns whose headers VerticalRenderer
 * draws one character per line.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Class FrozenColumnHeader.<br>
 */
public class FrozenColumnHeader extends JScrollPane {
  protected JTable _table;
  protected int    _n;

  /**
   * Constructor for FrozenColumnHeader.
   * @param table JTable
   * @param n int
   */
  public FrozenColumnHeader(JTable table, int n) {
    super();
    _table  =table;
    _n  =n;
    // The left table shows the first _n columns of _table; the right one the others, from _n on.
    JTable leftTable=new JTable(new AbstractTableModel () {
      public int getColumnCount () {
        return _n;
      }
      public int getRowCount () {
        return _table.getRowCount ();
      }
      public String getColumnName (int col) {
        return _table.getColumnName (col);
      }
      public Object getValueAt (int row, int col) {
        return _table.getValueAt (row, col);
      }
    	public boolean isCellEditable (int row, int col) {
    		return false;
      }
    	public Class getColumnClass (int col) {
    		// The column class comes from the value in row 0 of that column, so the table picks
    		// the renderer for that value's type.
    		return getValueAt(0, col).getClass ();
      }
    });

    final TableCellRenderer renderer=new VerticalRenderer (this);
    JTable rightTable=new JTable(new AbstractTableModel () {
      public int getColumnCount () {
        // Width of the scrolling part; e.g. a 10-column table with _n 3 shows 7 columns here, and
        // right column 0 maps to table column 3.
        return _table.getColumnCount ()-_n;
      }
      public int getRowCount () {
        return _table.getRowCount ();
      }
      public String getColumnName (int col) {
        return _table.getColumnName (col+_n);
      }
      public Object getValueAt (int row, int col) {
        return _table.getValueAt (row, col+_n);
      }
    	public boolean isCellEditable (int row, int col) {
    		return false;
      }
      public Class getColumnClass (int col) {
    		// Boolean class makes JTable draw these cells with its default Boolean renderer, a
    		// check box.
    		return Boolean.class;
      }
    }) {
      // Each column added to this table gets the vertical header renderer and width 25; the loop
      // below sets the same values on the columns already present.
      public void addColumn (TableColumn tc) {
        tc.setHeaderRenderer (renderer);
        tc.setPreferredWidth (25);
        super.addColumn (tc);
      }
    };

    // Left columns get these widths here; right columns get theirs and the vertical header
    // renderer as they are added.
    for (int i=0; i<leftTable.getColumnCount (); i++) {
      TableColumn tc=leftTable.getColumnModel ().getColumn (i);
      // Width 100, capped at 199, keeps the frozen columns from widening with the viewport.
      tc.setPreferredWidth (100);
      tc.setMaxWidth(199);
    }

    leftTable.setAutoResizeMode (JTable.AUTO_RESIZE_LAST_COLUMN);
    leftTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    leftTable.setDefaultRenderer
        (Object.class, new DefaultTableCellRenderer () {
      // Gives each frozen cell the table header border, so the fixed columns look like row
      // headers.
      public Component getTableCellRendererComponent
          (JTable table, Object value, boolean isSelected, boolean hasFocus,
          int row, int col) {
        ((JComponent)super.getTableCellRendererComponent
            (table, value, isSelected, hasFocus, row, col)).setBorder
            (UIManager.getBorder ("TableHeader.cellBorder"));
        return this;
      }
    });

    // With auto-resize off, the columns keep width 25 and the pane scrolls horizontally instead of
    // squeezing them.
    rightTable.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
    rightTable.setCellSelectionEnabled (true);
    rightTable.setCellEditor(new SelectionEditor());
    for (int i=0; i<rightTable.getColumnCount (); i++) {
      TableColumn tc=rightTable.getColumnModel ().getColumn (i);
      tc.setHeaderRenderer (renderer);
      tc.setPreferredWidth (25);
    }

    // The left table sits in its own viewport set as the row header, so it scrolls vertically with
    // the right table but never horizontally; its header goes in the upper-left corner above it.
    JViewport viewPort = new JViewport();
    viewPort.setView (leftTable);
    viewPort.setPreferredSize (leftTable.getPreferredSize ());
    setViewportView (rightTable);
    setRowHeaderView (viewPort);
    setCorner("UPPER_LEFT_CORNER", leftTable.getTableHeader ());
  }

  //Renders the column header string vertically, one character per line
  static class VerticalRenderer extends JList implements TableCellRenderer {
    private final FrozenColumnHeader owner;

    /**
     * Constructor for VerticalRenderer.
     * @param frozencolumnheader FrozenColumnHeader
     */
    public VerticalRenderer(FrozenColumnHeader frozencolumnheader) {

      owner=frozencolumnheader;
      // Header colors and border from the look and feel make the list look like a normal header
      // cell, and the centered list renderer places each character in the middle of the column.
      setOpaque (true);
      setForeground (UIManager.getColor ("TableHeader.foreground"));
      setBackground (UIManager.getColor ("TableHeader.background"));
      setBorder (UIManager.getBorder ("TableHeader.cellBorder"));
      ((JLabel)getCellRenderer ()).setHorizontalAlignment (JLabel.CENTER);
    }

    /**
     * getTableCellRendererComponent.
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param column int
     * @return Component
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      // Splits the header text into single-character strings, e.g. "ABC" becomes A, B and C as
      // three list rows stacked top to bottom; a null value gives an empty list.
      setFont (table.getFont ());
      String str=(value==null) ? "" : value.toString ();
      Vector data=new Vector ();
      for (int i=0; i<str.length (); i++) {
        data.addElement (str.substring (i, i+1));
      }
      setListData (data);
      return this;
    }
  }
}
