package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;

/**
 * Told of the state changes of the commands of the product class editor.
 */
public interface CommandListener {
    public void commandStarted(Command command);

    public void commandStopped(Command command);

    public void commandSuspended(Command command);

    public void commandResumed(Command command);
}
