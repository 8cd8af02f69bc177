/* Stand-in for the portal framework: portal table. */
package com.lanvebex.catweb.base.swing;

import java.util.Vector;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CATJTable extends JTable {
    public CATJTable() { super(); }
    public CATJTable(TableModel dm) { super(dm); }
    public CATJTable(TableModel dm, TableColumnModel cm) { super(dm, cm); }
    public CATJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) { super(dm, cm, sm); }
    public CATJTable(int rows, int cols) { super(rows, cols); }
    public CATJTable(Vector rowData, Vector columnNames) { super(rowData, columnNames); }
    public CATJTable(Object[][] rowData, Object[] columnNames) { super(rowData, columnNames); }
}
