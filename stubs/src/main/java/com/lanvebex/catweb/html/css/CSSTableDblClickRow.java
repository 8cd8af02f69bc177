/* Stand-in for the portal framework: a sortable table whose rows react to click and double click. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlPage;

public class CSSTableDblClickRow extends CSSTableSortable {
    private final boolean highlight;
    private final String selectedClass;

    /** highlight: the clicked row takes the CSS class selectedClass. */
    public CSSTableDblClickRow(HtmlPage page, boolean highlight, String selectedClass) {
        super(page);
        this.highlight = highlight;
        this.selectedClass = selectedClass;
    }

    /** A row running the click and double-click scripts. */
    public HtmlContainer addRow(String onClick, String onDblClick) {
        HtmlContainer row = addRow();
        String click = onClick == null ? "" : onClick;
        if (highlight)
            click = "var t=this.parentNode.rows;for(var i=0;i<t.length;i++)if(t[i].className=='" + selectedClass
                + "')t[i].className='';this.className='" + selectedClass + "';" + click;
        row.addAttribute("OnClick", click);
        if (onDblClick != null) row.addAttribute("OnDblClick", onDblClick);
        return row;
    }
}
