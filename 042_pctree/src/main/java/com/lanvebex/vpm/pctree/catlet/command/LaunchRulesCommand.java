/*
 * Command for the rules editor whose start only fires an UNSELECTED event, so it ends as soon as
 * it begins; all other lifecycle methods are empty.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;

/**
 * Launch the Rules Editor
 */
public class LaunchRulesCommand extends Command {
    public LaunchRulesCommand() {
        super();
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#initialize
     */
    public void initialize() {
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#start
     */
    public void start() {
        // Reports UNSELECTED, with this command as both source and subject, immediately on start;
        // nothing else is done here.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#suspend
     */
    public void suspend() {
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#resume
     */
    public void resume() {
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#stop
     */
    public void stop() {
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup
     */
    public void cleanup() {
    }
}
