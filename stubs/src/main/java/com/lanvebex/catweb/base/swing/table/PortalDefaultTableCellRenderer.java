/* Stand-in for the portal framework: default cell renderer of portal tables. */
package com.lanvebex.catweb.base.swing.table;

import javax.swing.table.DefaultTableCellRenderer;

public class PortalDefaultTableCellRenderer extends DefaultTableCellRenderer {
    public PortalDefaultTableCellRenderer() {
        super();
    }
}
