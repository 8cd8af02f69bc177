/* Stand-in for the portal framework: an HTML element holding text and other elements. */
package com.lanvebex.catweb.html;

import java.util.ArrayList;
import java.util.List;

public class HtmlContainer extends HtmlComponent {
    /** Children: HtmlComponent or String (written as given, HTML allowed). */
    protected final List<Object> children = new ArrayList<>();

    public HtmlContainer(String tag) {
        super(tag);
    }

    /** An element with a CSS class. */
    public HtmlContainer(String tag, String cssClass) {
        super(tag);
        addAttribute("CLASS", cssClass);
    }

    public HtmlComponent add(HtmlComponent c) {
        children.add(c);
        return c;
    }

    public void add(String text) {
        children.add(text);
    }

    public void removeAll() {
        children.clear();
    }

    /** The text of the contents, tags left out. */
    public String getText() {
        StringBuilder b = new StringBuilder();
        writeChildren(b);
        return b.toString().replaceAll("<[^>]*>", "").trim();
    }

    /** The text of the n-th child element (e.g. a cell of a row), or null. */
    public String getChildText(int n) {
        int i = 0;
        for (Object c : children) {
            if (!(c instanceof HtmlContainer)) continue;
            if (i++ == n) return ((HtmlContainer) c).getText();
        }
        return null;
    }

    protected void writeChildren(StringBuilder out) {
        for (Object c : children) {
            if (c instanceof HtmlComponent) ((HtmlComponent) c).write(out);
            else out.append(c);
        }
    }

    @Override
    public void write(StringBuilder out) {
        writeStartTag(out);
        writeChildren(out);
        out.append("</").append(tag).append(">\n");
    }
}
