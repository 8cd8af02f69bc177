/* Stand-in for the portal framework: a menu, toolbar or contextual menu of a workshop, holding its entries. */
package com.lanvebex.catweb.base.catlet;

public class CmdContainer implements CmdAccess {
    private final String kind;
    private final String name;
    CmdContainer next;
    CmdStarter child;

    CmdContainer(String kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    /** "menu", "toolbar", "contextual" or "hidden" (headers placed but shown in no menu). */
    public String getKind() { return kind; }

    /** The menu title, or the contextual menu name (null for the default contextual menu). */
    public String getName() { return name; }

    public CmdAccess getNext() { return next; }

    public CmdAccess getChild() { return child; }
}
