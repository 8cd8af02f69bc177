/* Stand-in for the portal framework: portal URLs sent to be opened. */
package com.lanvebex.catweb.base.net.url.event;

import com.lanvebex.catweb.base.net.url.PortalURL;
import java.util.EventObject;

public class PortalURLEvent extends EventObject {
    private final PortalURL[] urls;
    private final int action;

    public PortalURLEvent(Object source, PortalURL[] urls, int action) {
        super(source);
        this.urls = urls;
        this.action = action;
    }

    public PortalURL[] getData() { return urls; }

    public int getAction() { return action; }
}
