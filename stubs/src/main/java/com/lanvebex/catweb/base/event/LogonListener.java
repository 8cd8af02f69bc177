/* Stand-in for the portal framework: receiver of the portal logon. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface LogonListener extends EventListener {
    void logonPerformed(LogonEvent event);
}
