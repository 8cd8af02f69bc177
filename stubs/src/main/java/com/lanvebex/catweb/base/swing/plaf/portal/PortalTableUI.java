/* Stand-in for the portal framework: table UI painting row by row, so that subclasses can paint rows and cells. */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

public class PortalTableUI extends BasicTableUI {
    /** Background of the even rows, alternating with the table's background in subclasses. */
    protected java.awt.Color rowColor = new java.awt.Color(232, 238, 247);

    public static ComponentUI createUI(JComponent c) {
        return new PortalTableUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) return;
        Rectangle clip = g.getClipBounds();
        if (clip == null) clip = new Rectangle(0, 0, table.getWidth(), table.getHeight());
        int first = table.rowAtPoint(new Point(0, clip.y));
        int last = table.rowAtPoint(new Point(0, clip.y + clip.height - 1));
        if (first < 0) first = 0;
        if (last < 0) last = table.getRowCount() - 1;
        for (int row = first; row <= last; row++) paintRow(g, row);
        rendererPane.removeAll();
    }

    /** Paints the cells of one row and its grid lines. */
    protected void paintRow(Graphics g, int row) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            Rectangle r = table.getCellRect(row, col, false);
            paintCell(g, r, row, col);
            if (table.getShowVerticalLines() || table.getShowHorizontalLines()) {
                Rectangle full = table.getCellRect(row, col, true);
                g.setColor(table.getGridColor());
                if (table.getShowVerticalLines())
                    g.drawLine(full.x + full.width - 1, full.y, full.x + full.width - 1, full.y + full.height - 1);
                if (table.getShowHorizontalLines())
                    g.drawLine(full.x, full.y + full.height - 1, full.x + full.width - 1, full.y + full.height - 1);
            }
        }
    }

    /** Paints one cell with its renderer (or places the editor when the cell is edited). */
    protected void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component editor = table.getEditorComponent();
            if (editor != null) {
                editor.setBounds(cellRect);
                editor.validate();
            }
            return;
        }
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component comp = table.prepareRenderer(renderer, row, column);
        rendererPane.paintComponent(g, comp, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
    }
}
