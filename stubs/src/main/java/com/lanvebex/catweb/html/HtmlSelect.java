/* Stand-in for the portal framework: a list of choices. */
package com.lanvebex.catweb.html;

public class HtmlSelect extends HtmlContainer {
    public HtmlSelect(String name, String[] values) {
        super("SELECT");
        addAttribute("NAME", name);
        if (values != null) for (String v : values) addOption(v, v, false);
    }

    /** Marks the option of that value as the selected one. */
    public void select(String value) {
        for (Object c : children) {
            HtmlContainer o = (HtmlContainer) c;
            if (value != null && value.equals(o.getAttribute("VALUE"))) o.addAttribute("SELECTED", "");
            else o.removeAttribute("SELECTED");
        }
    }

    public void addOption(String value, String label, boolean selected) {
        HtmlContainer o = new HtmlContainer("OPTION");
        o.addAttribute("VALUE", value);
        if (selected) o.addAttribute("SELECTED", "");
        o.add(encodeHtml(label));
        add(o);
    }
}
