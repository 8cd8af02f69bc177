/* Stand-in for the portal framework: a block shown or hidden by clicking its label. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlPage;

public class CSSExpandContainer extends HtmlContainer {
    private final String label;
    private final String id;

    public CSSExpandContainer(HtmlPage page, String label) {
        super("DIV");
        this.label = label;
        this.id = page.newId("expand");
        addAttribute("ID", id);
        addAttribute("STYLE", "display:none");
    }

    @Override
    public void write(StringBuilder out) {
        out.append("<A HREF=\"javascript:void(0)\" OnClick=\"var d=document.getElementById('").append(id)
            .append("');d.style.display=(d.style.display=='none'?'block':'none');\">").append(encodeHtml(label))
            .append("</A>\n");
        super.write(out);
    }
}
