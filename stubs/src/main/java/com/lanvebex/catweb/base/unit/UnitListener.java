/* Stand-in for the portal framework: listener of default unit changes. */
package com.lanvebex.catweb.base.unit;

import java.util.EventListener;

public interface UnitListener extends EventListener {
    void unitChanged(UnitEvent evt);
}
