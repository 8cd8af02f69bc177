/*
 * Cell renderer that shows each value's toString text as both the cell text and its tooltip.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import javax.swing.table.DefaultTableCellRenderer;

final class FrozenColumnHeader$3 extends DefaultTableCellRenderer {
    private final FrozenColumnHeader this$0;

    FrozenColumnHeader$3(FrozenColumnHeader header) {
        this.this$0 = header;
    }

    public void setValue(Object value) {
        // A null value gives empty text and no visible tooltip.
        String str = (value == null) ? "" : value.toString();
        setText(str);
        setToolTipText(str);
    }
}
