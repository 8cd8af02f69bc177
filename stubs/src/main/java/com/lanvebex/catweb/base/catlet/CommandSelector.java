/* Stand-in for the portal framework: listener of the commands' start and end events. */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Receives the {@link CommandEvent}s of commands: state {@link CommandEvent#UNSELECTED} (the
 * command is over) goes to {@link #commandUnselected}, any other state to
 * {@link #commandSelected}. The command last selected and not yet over is the active one.
 */
public class CommandSelector implements PropertyChangeListener {
    private Command active;

    public void propertyChange(PropertyChangeEvent evt) {
        if (!(evt instanceof CommandEvent)) return;
        CommandEvent e = (CommandEvent) evt;
        Object c = e.getCommand();
        if (e.getState() == CommandEvent.UNSELECTED) {
            if (c == active) active = null;
            commandUnselected(e);
        } else {
            if (c instanceof Command) active = (Command) c;
            commandSelected(e);
        }
    }

    public Command getActiveCommand() { return active; }

    public void commandSelected(CommandEvent event) {
    }

    public void commandUnselected(CommandEvent event) {
    }
}
