/* Stand-in for the portal framework: receiver of the steps of a command's run. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface CommandListener extends EventListener {
    void commandStarted(CommandEvent e);
    void commandInProgress(CommandEvent e);
    void commandActivated(CommandEvent e);
    void commandInitRequested(CommandEvent e);
    void commandFinishRequested(CommandEvent e);
    void commandFinished(CommandEvent e);
}
