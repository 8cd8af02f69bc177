/* Stand-in for the portal framework: the action behind a menu entry, with its life cycle. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.CommandListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A command runs for a master CATlet: {@code setMasterCATlet}, {@code initialize}, {@code start}
 * (which ends by firing a {@link CommandEvent} of state 1), then {@code stop} and
 * {@code cleanup}. Command listeners hear the command events.
 */
public class Command {
    /** The models and views the command works on, set up by the command itself. */
    protected Model[] models;
    protected ViewInterface[] views;

    private ICATlet masterCATlet;
    private final PropertyChangeSupport commandListeners = new PropertyChangeSupport(this);
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    /** The property change support of the command (the one its listeners are added to). */
    protected PropertyChangeSupport support = changes;
    private final CopyOnWriteArrayList<CommandListener> stepListeners = new CopyOnWriteArrayList<>();

    public Command() {
    }

    public void setMasterCATlet(ICATlet catlet) { masterCATlet = catlet; }

    public ICATlet getMasterCATlet() { return masterCATlet; }

    public String getName() { return getClass().getSimpleName(); }

    public void initialize() { }
    public void start() { }
    public void stop() { }
    public void suspend() { }
    public void resume() { }
    public void cleanup() { }

    public void addCommandListener(PropertyChangeListener l) { commandListeners.addPropertyChangeListener(l); }

    public void removeCommandListener(PropertyChangeListener l) { commandListeners.removePropertyChangeListener(l); }

    /** A listener of the steps of the run: told when the command starts (state 0) and finishes (state 1). */
    public void addCommandListener(CommandListener l) { stepListeners.addIfAbsent(l); }

    public void removeCommandListener(CommandListener l) { stepListeners.remove(l); }

    public void fireCommandEvent(CommandEvent event) {
        for (PropertyChangeListener l : commandListeners.getPropertyChangeListeners()) l.propertyChange(event);
        com.lanvebex.catweb.base.event.CommandEvent step =
                new com.lanvebex.catweb.base.event.CommandEvent(this, event.getCommand(), null);
        for (CommandListener l : stepListeners) {
            if (event.getState() == CommandEvent.UNSELECTED) l.commandFinished(step); else l.commandStarted(step);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { changes.removePropertyChangeListener(l); }

    public void firePropertyChangeEvent(java.beans.PropertyChangeEvent event) { changes.firePropertyChange(event); }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        changes.firePropertyChange(name, oldValue, newValue);
    }
}
