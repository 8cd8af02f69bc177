/* Stand-in for the portal framework: an HTML element with attributes, written as HTML text. */
package com.lanvebex.catweb.html;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class HtmlComponent {
    protected String tag;
    /** Attribute names in upper case; an empty value is written as a bare attribute. */
    protected final Map<String, String> attributes = new LinkedHashMap<>();

    public HtmlComponent(String tag) {
        this.tag = tag;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name.toUpperCase(Locale.ROOT), value == null ? "" : value);
    }

    public void removeAttribute(String name) {
        attributes.remove(name.toUpperCase(Locale.ROOT));
    }

    public String getAttribute(String name) {
        return attributes.get(name.toUpperCase(Locale.ROOT));
    }

    /** Sets an event handler, e.g. setEvent("onClick", "return check();"). */
    public void setEvent(String event, String script) {
        addAttribute(event, script);
    }

    /** Escapes the characters that are special in HTML text and attribute values. */
    public static String encodeHtml(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    protected void writeStartTag(StringBuilder out) {
        out.append('<').append(tag);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            out.append(' ').append(a.getKey());
            if (!a.getValue().isEmpty()) out.append("=\"").append(encodeHtml(a.getValue())).append('"');
        }
        out.append('>');
    }

    /** Writes this element; a component without children has no end tag. */
    public void write(StringBuilder out) {
        writeStartTag(out);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        write(b);
        return b.toString();
    }
}
