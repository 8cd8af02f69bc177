/* Stand-in for the portal framework: receiver of server connection losses. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface ServerConnectionListener extends EventListener {
    void serverCrashed(ServerConnectionEvent event);
    void serverTimeout(ServerConnectionEvent event);
}
