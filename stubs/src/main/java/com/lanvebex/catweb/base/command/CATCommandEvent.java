/* Stand-in for the portal framework: outcome of a CAT command, given to its CATCommandListeners. */
package com.lanvebex.catweb.base.command;

import java.util.EventObject;

public class CATCommandEvent extends EventObject {
    public CATCommandEvent(Object command) {
        super(command);
    }
}
