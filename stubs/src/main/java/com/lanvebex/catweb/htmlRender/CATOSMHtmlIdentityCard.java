/* Stand-in for the portal framework: identity card of an object on a portal page: its attributes and messages. */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.HtmlTable;
import java.util.Enumeration;
import java.util.Hashtable;

public class CATOSMHtmlIdentityCard extends HtmlContainer {
    private final HtmlContainer messages = new HtmlContainer("DIV", "message");
    private final HtmlTable attributes = new HtmlTable(0, "100%", 2, 0);

    public CATOSMHtmlIdentityCard(HtmlPage page, HtmlForm form) {
        super("DIV", "identityCard");
        add(messages);
        add(attributes);
    }

    /** Shows the short message of the result. */
    public void addMessage(PAResult result) {
        messages.add(encodeHtml(result.getResult() == null ? "" : result.getResult().getShortMessage()));
        messages.add("<BR>");
    }

    /** One row per visible attribute of the mask (read-only unless writable); hidden ones as hidden fields. */
    public void setMask(PAMaskIF mask, String parameters) {
        attributes.removeAll();
        if (parameters != null) add(new HtmlInput("HIDDEN", "_portalParameters", parameters));
        if (!(mask instanceof PAMask)) return;
        PAMask m = (PAMask) mask;
        for (int i = 0; i < m.getNumberOfAttributes(); i++) {
            PAAttribute a;
            try {
                a = m.getAttribute(i);
            } catch (Exception e) {
                continue;
            }
            if (a == null) continue;
            String name = a.getAttributeName();
            String value = a.getValue() == null ? "" : a.getValue();
            if (!a.isVisible()) {
                add(new HtmlInput("HIDDEN", name, value));
                continue;
            }
            attributes.addRow();
            String label = a.getAlias() != null ? a.getAlias() : name;
            attributes.addColumn(encodeHtml(label) + (a.isMandatory() ? " *" : ""));
            HtmlInput in = new HtmlInput("TEXT", name, value);
            if (!a.isWriteEnable()) in.addAttribute("READONLY", "");
            attributes.addColumn(in);
        }
        Hashtable hidden = m.getHiddenAttributes();
        if (hidden == null) return;
        for (Enumeration e = hidden.keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            add(new HtmlInput("HIDDEN", String.valueOf(k), String.valueOf(hidden.get(k))));
        }
    }
}
