/* Stand-in for the document director product: base of its panels; listeners added by callers hear only the panel's own events, not Swing's ("ancestor", "font"...). */
package com.lanvebex.enovia.docdir.catlet.object;

import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

abstract class DocumentPanel extends JPanel {
    private final PropertyChangeSupport events = new PropertyChangeSupport(this);

    DocumentPanel(LayoutManager layout) {
        super(layout);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (events == null) // while JPanel is being built: Swing's own listeners
            super.addPropertyChangeListener(l);
        else
            events.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (events == null)
            super.removePropertyChangeListener(l);
        else
            events.removePropertyChangeListener(l);
    }

    void fire(String name, Object oldValue, Object newValue) {
        events.firePropertyChange(name, oldValue, newValue);
    }
}
