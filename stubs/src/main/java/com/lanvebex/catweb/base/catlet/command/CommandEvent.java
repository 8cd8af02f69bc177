/* Stand-in for the portal framework: state change of a command (state 1, UNSELECTED: the command is over). */
package com.lanvebex.catweb.base.catlet.command;

import java.beans.PropertyChangeEvent;

/**
 * Fired by a command to its command listeners. The property name is "Completed" for state
 * {@link #UNSELECTED} and "Selected" otherwise; the new value is the state.
 */
public class CommandEvent extends PropertyChangeEvent {
    public static final int SELECTED = 0;
    public static final int UNSELECTED = 1;

    private final Object command;
    private final int state;

    public CommandEvent(Object source, Object command, int state) {
        super(source, state == UNSELECTED ? "Completed" : "Selected", null, Integer.valueOf(state));
        this.command = command;
        this.state = state;
    }

    public Object getCommand() { return command; }

    public int getState() { return state; }
}
