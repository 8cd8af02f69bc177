/* Stand-in for the portal framework: a script element. */
package com.lanvebex.catweb.html;

public class HtmlJavaScript extends HtmlContainer {
    public HtmlJavaScript() {
        super("SCRIPT");
        addAttribute("LANGUAGE", "JavaScript");
    }
}
