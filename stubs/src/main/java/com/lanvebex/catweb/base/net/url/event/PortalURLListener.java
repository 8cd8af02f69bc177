/* Stand-in for the portal framework: listener of portal URL events. */
package com.lanvebex.catweb.base.net.url.event;

import java.util.EventListener;

public interface PortalURLListener extends EventListener {
    void portalURLSelected(PortalURLEvent evt);
}
