/* Stand-in for the portal framework: request to build or show a contextual menu. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

import javax.swing.JPopupMenu;

/** Carries the popup to fill and the name of the contextual menu (null for the default one). */
public class ContextualMenuEvent extends EventObject {
    private final JPopupMenu popupMenu;
    private final String ctxMenuName;
    private String selectedLabel;

    public ContextualMenuEvent(Object source, JPopupMenu popupMenu) {
        this(source, popupMenu, null);
    }

    public ContextualMenuEvent(Object source, JPopupMenu popupMenu, String ctxMenuName) {
        super(source);
        this.popupMenu = popupMenu;
        this.ctxMenuName = ctxMenuName;
    }

    public JPopupMenu getPopupMenu() { return popupMenu; }

    public String getCtxMenuName() { return ctxMenuName; }

    /** The object the menu is shown for: the popup given. */
    public Object getContextualObject() { return popupMenu; }

    /** The label of the entry chosen, for a selection event (null otherwise). */
    public String getSelectedLabel() { return selectedLabel; }
}
