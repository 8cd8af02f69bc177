/* Stand-in for the portal framework: an HTML page: what is added before body() goes to the head. */
package com.lanvebex.catweb.html;

public class HtmlPage extends HtmlContainer {
    protected final HtmlContainer head = new HtmlContainer("HEAD");
    protected final HtmlContainer body = new HtmlContainer("BODY");
    private boolean inBody;
    private int ids;

    public HtmlPage(String title) {
        super("HTML");
        HtmlContainer t = new HtmlContainer("TITLE");
        t.add(encodeHtml(title));
        head.add(t);
    }

    /** From now on added elements go to the body. */
    public void body() {
        inBody = true;
    }

    public HtmlContainer getHead() { return head; }

    /** A name unique in this page, for element ids and script functions. */
    public String newId(String prefix) {
        return prefix + (++ids);
    }

    @Override
    public HtmlComponent add(HtmlComponent c) {
        return (inBody ? body : head).add(c);
    }

    @Override
    public void add(String text) {
        (inBody ? body : head).add(text);
    }

    @Override
    public void write(StringBuilder out) {
        writeStartTag(out);
        out.append('\n');
        head.write(out);
        body.write(out);
        out.append("</HTML>\n");
    }
}
