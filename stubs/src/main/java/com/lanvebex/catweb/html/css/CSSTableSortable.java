/* Stand-in for the portal framework: a table whose rows are sorted by a column; titles post the column to sort. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlPage;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public class CSSTableSortable extends CSSTable {
    private String action;

    public CSSTableSortable(HtmlPage page) {
        super();
    }

    /** Address the column titles link to, with SortedColumn=n. */
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    protected HtmlContainer titleCell(int column, String title) {
        HtmlContainer th = new HtmlContainer("TH");
        if (action == null) {
            th.add(encodeHtml(title));
        } else {
            HtmlContainer a = new HtmlContainer("A");
            a.addAttribute("HREF", action + (action.contains("?") ? "&" : "?") + "SortedColumn=" + column);
            a.add(encodeHtml(title));
            th.add(a);
        }
        return th;
    }

    /** Sorts the rows below the title row by the text of a column. */
    public void sort(int column, boolean ascending) {
        List<HtmlContainer> rows = new ArrayList<>();
        for (Object c : children) if (c instanceof HtmlContainer && c != titleRow) rows.add((HtmlContainer) c);
        Collator col = Collator.getInstance();
        rows.sort((a, b) -> {
            int r = col.compare(cellText(a, column), cellText(b, column));
            return ascending ? r : -r;
        });
        children.removeAll(rows);
        children.addAll(rows);
    }

    private static String cellText(HtmlContainer row, int column) {
        String s = row.getChildText(column);
        return s == null ? "" : s;
    }
}
