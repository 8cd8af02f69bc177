/* Stand-in for the portal framework: a styled table with a title row. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlTable;

public class CSSTable extends HtmlTable {
    protected HtmlContainer titleRow;

    public CSSTable() {
        super(0, "100%", 2, 0);
        addAttribute("CLASS", "table");
    }

    /** Fills the first row (created by the first addRow) with the column titles. */
    public void setTitlesColumn(String[] titles) {
        if (titleRow == null) titleRow = addRow();
        titleRow.removeAll();
        titleRow.addAttribute("CLASS", "title");
        for (int i = 0; i < titles.length; i++) titleRow.add(titleCell(i, titles[i]));
    }

    protected HtmlContainer titleCell(int column, String title) {
        HtmlContainer th = new HtmlContainer("TH");
        th.add(encodeHtml(title));
        return th;
    }

    @Override
    public HtmlContainer addRow() {
        HtmlContainer row = super.addRow();
        if (titleRow == null) titleRow = row;
        return row;
    }
}
