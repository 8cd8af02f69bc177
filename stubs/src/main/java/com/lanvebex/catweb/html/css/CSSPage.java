/* Stand-in for the portal framework: an HTML page using a style sheet. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlPage;

public class CSSPage extends HtmlPage {
    public CSSPage(String title) {
        this(title, null);
    }

    /** cssLocation: address of the style sheet, or null. */
    public CSSPage(String title, String cssLocation) {
        super(title);
        if (cssLocation != null) {
            HtmlComponent link = new HtmlComponent("LINK");
            link.addAttribute("REL", "stylesheet");
            link.addAttribute("TYPE", "text/css");
            link.addAttribute("HREF", cssLocation);
            head.add(link);
        }
    }
}
