/*
 * Table model that exposes the first _n columns of the header's _table. It reads row counts, names
 * and values live from that table and leaves editing at the AbstractTableModel default.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import javax.swing.table.AbstractTableModel;

final class FrozenColumnHeader$1 extends AbstractTableModel {
    private final FrozenColumnHeader this$0;

    FrozenColumnHeader$1(FrozenColumnHeader header) {
        this.this$0 = header;
    }

    public int getColumnCount() {
        // Indices map one to one, so column 0 here is _table column 0.
        return this.this$0._n;
    }

    public int getRowCount() {
        return this.this$0._table.getRowCount();
    }

    public String getColumnName(int column) {
        return this.this$0._table.getColumnName(column);
    }

    public Object getValueAt(int row, int column) {
        return this.this$0._table.getValueAt(row, column);
    }
}
