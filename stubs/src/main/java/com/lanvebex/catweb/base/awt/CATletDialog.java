/* Stand-in for the portal framework: dialog tied to a CATlet: hidden with it, centered on it. */
package com.lanvebex.catweb.base.awt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Map;

public class CATletDialog extends DialogBox {
    private final Map<Component, ComponentListener> links = new HashMap<>();
    private boolean hiddenWithLink;
    private Component linked;

    public CATletDialog() { super(); }

    public CATletDialog(Frame owner) { super(owner); }

    public CATletDialog(Frame owner, String title) { super(owner, title); }

    public CATletDialog(Frame owner, String title, boolean modal) { super(owner, title, modal); }

    public CATletDialog(Dialog owner, String title) { super(owner, title); }

    /** The dialog hides while the component is hidden and comes back when it is shown again. */
    public void linkToComponent(Component c) {
        if (c == null || links.containsKey(c)) return;
        ComponentListener l = new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                if (isVisible()) {
                    hiddenWithLink = true;
                    setVisible(false);
                }
            }

            @Override
            public void componentShown(ComponentEvent e) {
                if (hiddenWithLink) {
                    hiddenWithLink = false;
                    setVisible(true);
                }
            }
        };
        links.put(c, l);
        c.addComponentListener(l);
        linked = c;
    }

    public void unlinkToComponent(Component c) {
        ComponentListener l = links.remove(c);
        if (l != null) c.removeComponentListener(l);
        if (linked == c) linked = null;
        hiddenWithLink = false;
    }

    /** Centers the dialog on the linked component, else on the owner, else on the screen. */
    public void centerDialog() {
        Component ref = linked != null && linked.isShowing() ? linked : getOwner();
        setLocationRelativeTo(ref != null && ref.isShowing() ? ref : null);
    }
}
