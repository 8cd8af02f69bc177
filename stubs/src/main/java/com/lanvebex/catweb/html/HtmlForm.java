/* Stand-in for the portal framework: an HTML form posting to an address. */
package com.lanvebex.catweb.html;

public class HtmlForm extends HtmlContainer {
    public HtmlForm(String name, String action) {
        super("FORM");
        addAttribute("NAME", name);
        addAttribute("ACTION", action);
        addAttribute("METHOD", "POST");
    }
}
