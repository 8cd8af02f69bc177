package com.lanvebex.vpm.xswing;

import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.table.TableColumn;

/**
 * This class is used to improve readability of table results, by enabling multi-line column headers.
 *
 */
public class TableColumnML extends TableColumn {

    /**
     * Set column header to <code>value</code> and resize the column to fit it.
     */
    public void setHeaderValue(Object value) {
        super.setHeaderValue(value);
        autoSize();
    }

    /**
     * Call setPreferredWidth() to resize the column to the widest line of its header value, plus a margin.
     */
    public void autoSize() {
        // The header renderer must be a MultiLineHeaderRenderer, or this cast throws.
        MultiLineHeaderRenderer renderer = (MultiLineHeaderRenderer) headerRenderer;

        FontMetrics fm = renderer.getFontMetrics(renderer.getFont());

        int headerWidth = 0;

        // Empty lines are skipped, so an empty header gives width 0 and a preferred width of 30.
        StringTokenizer stk = new StringTokenizer(getHeaderValue().toString(), "\n");
        while (stk.hasMoreElements()) {
            headerWidth = Math.max(fm.stringWidth((String) stk.nextElement()), headerWidth);
        }

        // For example, lines 80 and 120 pixels wide give 150.
        setPreferredWidth(headerWidth + 30);
    }
}
