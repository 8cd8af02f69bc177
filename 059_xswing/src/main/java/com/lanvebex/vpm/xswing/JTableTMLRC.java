package com.lanvebex.vpm.xswing;

import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Table with a tree table header and a row header, using
 * a multi-line header renderer for the rows.
 *
 * @see JTable */

public class JTableTMLRC extends JTableMLRC {
    /** Constructor.
     * @param dm The table model
     */
    public JTableTMLRC(AbstractTableModelTRC dm) {
        super(dm, dm.getTableColumnModel());
        // Replaces the column header with a tree header built from the same model.
        setTableHeader(new JTreeTableHeader(dm));

        // Create Row Header.
        setRowHeader(createDefaultRowHeader());

        // Columns keep their widths, and the table scrolls horizontally instead of shrinking them.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    
    /** Sets the data model to <I>dataModel</I> and installs
     * a matching tree table header.
     *
     * @param dataModel the new data source for this table
     */
    public void setModel(AbstractTableModelTRC dataModel) {
        super.setModel(dataModel);
        setTableHeader(new JTreeTableHeader(dataModel));
    }



    /** Overrides JTableRC.createDefaultRowHeader() to set the
     * multi-lines header renderer.
     * @see JTableRC#createDefaultRowHeader */
    public JTableHeader createDefaultRowHeader() {
        Enumeration em = getRowModel().getColumns();
        TableColumn  c;

        // Rows already in the row model get the multi-line renderer before the header is built.
        while (em.hasMoreElements()) {
            c = (TableColumn) em.nextElement();
            c.setHeaderRenderer(new MultiLineHeaderRenderer());
            
        }
        return super.createDefaultRowHeader();
    }


}
