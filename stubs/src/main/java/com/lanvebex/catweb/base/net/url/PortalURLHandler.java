/* Stand-in for the portal framework: an object that opens portal URLs. */
package com.lanvebex.catweb.base.net.url;

public interface PortalURLHandler {
    void handlePortalURL(PortalURL[] urls);
}
