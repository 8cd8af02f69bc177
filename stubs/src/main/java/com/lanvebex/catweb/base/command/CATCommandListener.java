/* Stand-in for the portal framework: receiver of the outcome of a CAT command. */
package com.lanvebex.catweb.base.command;

import java.util.EventListener;

public interface CATCommandListener extends EventListener {
    /** Execution status of a command that succeeded. */
    int COMMAND_SUCCESSFUL = 0;

    void onCommandExecuted(CATCommandEvent event);
    void onCommandCanceled(CATCommandEvent event);
    void onCommandException(CATCommandEvent event, Exception e);
}
