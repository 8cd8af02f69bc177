/* Stand-in for the portal framework: the command closing its master CATlet. */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;

public class CloseCATletCommand extends Command {
    public void start() {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        CommonSupport.closeCATlet(getMasterCATlet(), true);
    }
}
