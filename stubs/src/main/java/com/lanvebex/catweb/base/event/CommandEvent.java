/* Stand-in for the portal framework: a step of a command's run, given to its CommandListeners. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class CommandEvent extends EventObject {
    private final Object command;
    private final Object result;
    private boolean doit;

    public CommandEvent(Object source, Object command, Object result) {
        super(source);
        this.command = command;
        this.result = result;
    }

    public Object getCommand() { return command; }

    public Object getResult() { return result; }

    /** The listener lets the command go on. */
    public void doit() { doit = true; }

    public boolean isDoit() { return doit; }
}
