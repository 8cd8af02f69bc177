/* Stand-in for the portal framework: a text field that must be filled before the form is posted. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlPage;

public class CSSMandatoryText extends HtmlInput {
    /** Adds to the form's OnSubmit a check that the field is not empty (alert with message). */
    public CSSMandatoryText(HtmlPage page, HtmlForm form, String name, String value, String message) {
        super("TEXT", name, value);
        addAttribute("CLASS", "mandatory");
        addAttribute("TITLE", message);
        String fn = page.newId("checkMandatory");
        HtmlContainer js = new HtmlJavaScript();
        js.add("function " + fn + "(f){if(f.elements['" + name + "'].value.length<1){window.alert('"
            + message.replace("\\", "\\\\").replace("'", "\\'") + "');return false;}return true;}\n");
        page.getHead().add(js);
        String prev = form.getAttribute("OnSubmit");
        form.addAttribute("OnSubmit", (prev == null || prev.isEmpty() ? "return " : prev.replaceFirst(";$", "") + "&&")
            + fn + "(this);");
    }
}
