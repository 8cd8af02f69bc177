/* Stand-in for the portal framework: the action behind a menu entry, with its life cycle. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.command.CATCommandEvent;
import com.lanvebex.catweb.base.command.CATCommandListener;
import com.lanvebex.catweb.base.event.CommandListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A command runs for a master CATlet: {@code setMasterCATlet}, {@code initialize}, {@code start}
 * (which ends by firing a {@link CommandEvent} of state 1), then {@code stop} and
 * {@code cleanup}. Command listeners hear the command events; CAT command listeners hear that the
 * command was executed (it fired its end event) or canceled (its dialog was closed before).
 */
public class Command {
    /** The models and views the command works on, set up by the command itself. */
    protected Model[] models;
    protected ViewInterface[] views;

    private ICATlet masterCATlet;
    private ViewInterface masterViewer;
    private final PropertyChangeSupport commandListeners = new PropertyChangeSupport(this);
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    /** The property change support of the command (the one its listeners are added to). */
    protected PropertyChangeSupport support = changes;
    private final CopyOnWriteArrayList<CommandListener> stepListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<CATCommandListener> catListeners = new CopyOnWriteArrayList<>();
    /** -1 until the command fired its end event, then CATCommandListener.COMMAND_SUCCESSFUL. */
    private int executionStatus = -1;
    private int activationMode = 1;
    /** Set while the end event of a canceled run is fired: it does not make the command executed. */
    private boolean canceled;

    public Command() {
    }

    public void setMasterCATlet(ICATlet catlet) { masterCATlet = catlet; }

    public ICATlet getMasterCATlet() { return masterCATlet; }

    /** The view the command acts on, as its header gave it (may be null). */
    public void setMasterViewer(ViewInterface v) { masterViewer = v; }

    public ViewInterface getMasterViewer() { return masterViewer; }

    public String getName() { return getClass().getSimpleName(); }

    /**
     * 0: the command runs beside the active one and does not become the active command of the
     * CATlet's command selector; otherwise (the default) it does.
     */
    public void setActivationMode(int mode) { activationMode = mode; }

    public int getActivationMode() { return activationMode; }

    /** The model the command works on: its first model, else its master CATlet's model. */
    public Model getApplicationModel() {
        if (models != null && models.length > 0 && models[0] != null) return models[0];
        return masterCATlet != null ? masterCATlet.getModel() : null;
    }

    public int getExecutionStatus() { return executionStatus; }

    public void addCommandListener(CATCommandListener l) { catListeners.addIfAbsent(l); }

    public void removeCommandListener(CATCommandListener l) { catListeners.remove(l); }

    /** Tells the CAT command listeners that the command was canceled (its dialog was closed), then fires its end event. */
    void fireCommandCanceled() {
        if (executionStatus != -1) return;
        for (CATCommandListener l : catListeners) l.onCommandCanceled(new CATCommandEvent(this));
        canceled = true;
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        canceled = false;
    }

    public void initialize() { }
    public void start() { }
    public void stop() { }
    public void suspend() { }
    public void resume() { }
    public void cleanup() { }

    /** A command that is not deletable is kept by its header when it ends, and started again on the next choice. */
    public boolean isDeletable() { return true; }

    public void addCommandListener(PropertyChangeListener l) { commandListeners.addPropertyChangeListener(l); }

    public void removeCommandListener(PropertyChangeListener l) { commandListeners.removePropertyChangeListener(l); }

    /** A listener of the steps of the run: told when the command starts (state 0) and finishes (state 1). */
    public void addCommandListener(CommandListener l) { stepListeners.addIfAbsent(l); }

    public void removeCommandListener(CommandListener l) { stepListeners.remove(l); }

    public void fireCommandEvent(CommandEvent event) {
        if (event.getState() == CommandEvent.UNSELECTED && event.getSource() == this && !canceled) {
            executionStatus = CATCommandListener.COMMAND_SUCCESSFUL;
            for (CATCommandListener l : catListeners) l.onCommandExecuted(new CATCommandEvent(this));
        }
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
