/* Stand-in for the portal framework: base of the CATlet models, with property change support. */
package com.lanvebex.catweb.base.catlet.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class ModelAbstract {
    protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { changes.removePropertyChangeListener(l); }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        changes.firePropertyChange(name, oldValue, newValue);
    }
}
