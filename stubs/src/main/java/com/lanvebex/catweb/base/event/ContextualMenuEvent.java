/* Stand-in for the portal framework: request to build or show a contextual menu. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

import javax.swing.JPopupMenu;

/**
 * Carries either the popup to fill with the name of its contextual menu (null for the default
 * one), or, without a popup, the object the menu is asked for (the trees without a menu name give
 * their popup that way, and their panels fill the contextual object).
 */
public class ContextualMenuEvent extends EventObject {
    private final JPopupMenu popupMenu;
    private final Object contextualObject;
    private final String ctxMenuName;
    private String selectedLabel;

    public ContextualMenuEvent(Object source, Object contextualObject) {
        super(source);
        this.popupMenu = null;
        this.contextualObject = contextualObject;
        this.ctxMenuName = null;
    }

    public ContextualMenuEvent(Object source, JPopupMenu popupMenu, String ctxMenuName) {
        super(source);
        this.popupMenu = popupMenu;
        this.contextualObject = null;
        this.ctxMenuName = ctxMenuName;
    }

    /** The popup to fill, null when the event carries a contextual object instead. */
    public JPopupMenu getPopupMenu() { return popupMenu; }

    public String getCtxMenuName() { return ctxMenuName; }

    /** The object the menu is asked for, null when the event carries a popup. */
    public Object getContextualObject() { return contextualObject; }

    /** The label of the entry chosen, for a selection event (null otherwise). */
    public String getSelectedLabel() { return selectedLabel; }
}
