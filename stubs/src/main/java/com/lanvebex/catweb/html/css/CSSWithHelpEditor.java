/* Stand-in for the portal framework: a text field with a list of help values that fill it. */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.HtmlSelect;

public class CSSWithHelpEditor extends HtmlContainer {
    private final HtmlInput input;

    public CSSWithHelpEditor(HtmlPage page, String name, String[] helpValues) {
        super("SPAN");
        input = new HtmlInput("TEXT", name, "");
        add(input);
        HtmlSelect help = new HtmlSelect(page.newId("help_" + name), new String[0]);
        help.addOption("", "...", true);
        if (helpValues != null) for (String v : helpValues) help.addOption(v, v, false);
        help.addAttribute("OnChange", "if(this.value.length>0)this.form.elements['" + name + "'].value=this.value;");
        add(help);
    }

    public HtmlInput getInputText() { return input; }
}
