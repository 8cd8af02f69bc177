/* Stand-in for the portal framework: a table built row by row. */
package com.lanvebex.catweb.html;

public class HtmlTable extends HtmlContainer {
    protected HtmlContainer currentRow;

    public HtmlTable() {
        super("TABLE");
    }

    public HtmlTable(int border, String width, int cellPadding, int cellSpacing) {
        super("TABLE");
        addAttribute("BORDER", String.valueOf(border));
        if (width != null) addAttribute("WIDTH", width);
        addAttribute("CELLPADDING", String.valueOf(cellPadding));
        addAttribute("CELLSPACING", String.valueOf(cellSpacing));
    }

    /** Starts a new row; the next columns go into it. */
    public HtmlContainer addRow() {
        currentRow = new HtmlContainer("TR");
        add(currentRow);
        return currentRow;
    }

    /** Adds an empty cell to the current row. */
    public HtmlContainer addColumn() {
        if (currentRow == null) addRow();
        HtmlContainer cell = new HtmlContainer("TD");
        currentRow.add(cell);
        return cell;
    }

    public HtmlContainer addColumn(String text) {
        HtmlContainer cell = addColumn();
        cell.add(text);
        return cell;
    }

    public HtmlContainer addColumn(HtmlComponent content) {
        HtmlContainer cell = addColumn();
        cell.add(content);
        return cell;
    }
}
