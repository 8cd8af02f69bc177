/* Stand-in for the portal framework: a command header shown as a submenu. */
package com.lanvebex.catweb.base.catlet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.event.EventListenerList;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** A submenu; its action listeners hear (with this rep as source) each time the submenu opens. */
public class CmdSubmenuRep extends CmdRep {
    private final EventListenerList listeners = new EventListenerList();

    public CmdSubmenuRep(String title) {
        super(new JMenu(title));
        ((JMenu) ui).addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                ActionEvent ae = new ActionEvent(CmdSubmenuRep.this, ActionEvent.ACTION_PERFORMED, "menuSelected");
                for (ActionListener l : listeners.getListeners(ActionListener.class)) l.actionPerformed(ae);
            }
            public void menuDeselected(MenuEvent e) { }
            public void menuCanceled(MenuEvent e) { }
        });
    }

    public void addActionListener(ActionListener l) { listeners.add(ActionListener.class, l); }

    public void removeActionListener(ActionListener l) { listeners.remove(ActionListener.class, l); }
}
