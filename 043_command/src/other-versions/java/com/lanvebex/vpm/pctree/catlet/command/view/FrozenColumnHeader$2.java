/*
 * Table model that shows the columns of _table after the first _n. It shifts each column index by
 * _n and delegates names, classes, values, edits and editability to _table, so writes change the
 * underlying table.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import javax.swing.table.AbstractTableModel;

final class FrozenColumnHeader$2 extends AbstractTableModel {
    private final FrozenColumnHeader this$0;

    FrozenColumnHeader$2(FrozenColumnHeader header) {
        this.this$0 = header;
    }

    public int getColumnCount() {
        // With 5 columns in _table and _n at 2, this gives 3 columns, and column 0 here reads
        // _table column 2.
        return this.this$0._table.getColumnCount() - this.this$0._n;
    }

    public int getRowCount() {
        return this.this$0._table.getRowCount();
    }

    public String getColumnName(int column) {
        return this.this$0._table.getColumnName(column + this.this$0._n);
    }

    public Object getValueAt(int row, int column) {
        return this.this$0._table.getValueAt(row, column + this.this$0._n);
    }

    public Class getColumnClass(int column) {
        return this.this$0._table.getColumnClass(column + this.this$0._n);
    }

    /**
     * The write uses the shifted index, so editing column 0 here sets _table column _n.
     */
    public void setValueAt(Object value, int row, int column) {
        this.this$0._table.setValueAt(value, row, column + this.this$0._n);
    }

    public boolean isCellEditable(int row, int column) {
        return this.this$0._table.isCellEditable(row, column + this.this$0._n);
    }
}
