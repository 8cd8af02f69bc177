/* Stand-in for the portal framework: a page that sends the browser to another address. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;

public class CSSRedirectPage extends CSSPage {
    public CSSRedirectPage(String message, String address) {
        super(message);
        HtmlComponent meta = new HtmlComponent("META");
        meta.addAttribute("HTTP-EQUIV", "Refresh");
        meta.addAttribute("CONTENT", "0; URL=" + address);
        head.add(meta);
        body();
        HtmlContainer a = new HtmlContainer("A");
        a.addAttribute("HREF", address);
        a.add(encodeHtml(message));
        add(a);
    }
}
