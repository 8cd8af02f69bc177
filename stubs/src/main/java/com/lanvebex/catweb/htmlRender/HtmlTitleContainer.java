/* Stand-in for the portal framework: title bar of a portal page. */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.html.HtmlContainer;

public class HtmlTitleContainer extends HtmlContainer {
    public HtmlTitleContainer() {
        this("");
    }

    public HtmlTitleContainer(String title) {
        super("DIV", "title");
        setTitle(title);
    }

    public void setTitle(String title) {
        removeAll();
        add(encodeHtml(title));
    }
}
