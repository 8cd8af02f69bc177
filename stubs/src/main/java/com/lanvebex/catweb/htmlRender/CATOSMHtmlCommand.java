/* Stand-in for the portal framework: bar of command buttons of a portal page. */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSButton;
import java.util.Enumeration;
import java.util.Hashtable;

public class CATOSMHtmlCommand extends HtmlContainer {
    public CATOSMHtmlCommand() {
        super("DIV", "commands");
    }

    /** Adds a button to the bar. */
    public void setCommand(HtmlComponent button) {
        if (!children.isEmpty()) add("&nbsp;");
        add(button);
    }

    /** Puts one submit button per command (named "_portalButton " + command) and the hidden attributes. */
    public void setCommandsAt(PACommandsIF commands, String align) {
        addAttribute("ALIGN", align);
        if (!(commands instanceof PACommands)) return;
        PACommands c = (PACommands) commands;
        for (PACommandIF cmd : c.getCommands()) {
            String name = cmd.getIdent();
            setCommand(new CSSButton("_portalButton " + name, name, "SUBMIT"));
        }
        Hashtable hidden = c.getHiddenAttributes();
        if (hidden == null) return;
        for (Enumeration e = hidden.keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            add(new HtmlInput("HIDDEN", String.valueOf(k), String.valueOf(hidden.get(k))));
        }
    }
}
