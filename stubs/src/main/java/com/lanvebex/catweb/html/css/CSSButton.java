/* Stand-in for the portal framework: a styled button; type SUBMIT posts the form. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlInput;
import java.util.Locale;

public class CSSButton extends HtmlInput {
    public CSSButton(String name, String label) {
        this(name, label, "BUTTON");
    }

    /** type: SUBMIT, RESET or BUTTON (any other value gives a plain button). */
    public CSSButton(String name, String label, String type) {
        super(buttonType(type), name, label);
        addAttribute("CLASS", "button");
    }

    private static String buttonType(String type) {
        String t = type == null ? "" : type.toUpperCase(Locale.ROOT);
        return t.equals("SUBMIT") || t.equals("RESET") ? t : "BUTTON";
    }
}
