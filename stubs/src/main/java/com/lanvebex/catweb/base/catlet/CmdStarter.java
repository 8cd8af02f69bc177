/* Stand-in for the portal framework: a command entry of a workshop, naming its header class. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/** An entry; a separator has no header class. */
public class CmdStarter implements CmdAccess {
    private final String headerClassName;
    private final String name;
    CmdStarter next;
    CmdHeader header;

    CmdStarter(String headerClassName, String name) {
        this.headerClassName = headerClassName;
        this.name = name;
    }

    public boolean isSeparator() { return headerClassName == null; }

    public String getHeaderClassName() { return headerClassName; }

    public String getName() { return name; }

    public CmdAccess getNext() { return next; }

    /** The header, once the CATlet has created it. */
    public CmdHeader getCmdHeader() { return header; }
}
