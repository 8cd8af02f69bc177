/* Stand-in for the portal framework: an HTML input field. */
package com.lanvebex.catweb.html;

public class HtmlInput extends HtmlComponent {
    public HtmlInput(String type, String name) {
        super("INPUT");
        addAttribute("TYPE", type);
        addAttribute("NAME", name);
    }

    public HtmlInput(String type, String name, String value) {
        this(type, name);
        setValue(value);
    }

    public void setValue(String value) {
        addAttribute("VALUE", value == null ? "" : value);
    }

    public String getValue() {
        return getAttribute("VALUE");
    }

    @Override
    protected void writeStartTag(StringBuilder out) {
        out.append('<').append(tag);
        for (java.util.Map.Entry<String, String> a : attributes.entrySet()) {
            out.append(' ').append(a.getKey());
            // an empty VALUE is written as VALUE="" so that the field posts an empty string
            if (!a.getValue().isEmpty() || "VALUE".equals(a.getKey()))
                out.append("=\"").append(encodeHtml(a.getValue())).append('"');
        }
        out.append('>');
    }
}
