/* Stand-in for the portal framework: an image. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlComponent;

public class CSSImg extends HtmlComponent {
    public CSSImg(String src) {
        this(src, null);
    }

    public CSSImg(String src, String alt) {
        super("IMG");
        addAttribute("SRC", src);
        addAttribute("BORDER", "0");
        if (alt != null && !alt.isEmpty()) {
            addAttribute("ALT", alt);
            addAttribute("TITLE", alt);
        }
    }
}
