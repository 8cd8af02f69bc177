/* Stand-in for the portal framework: loss of the connection to a server application. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class ServerConnectionEvent extends EventObject {
    private final String serverID;

    public ServerConnectionEvent(Object source, String serverID) {
        super(source);
        this.serverID = serverID;
    }

    /** The marker of the server concerned. */
    public String getServerID() { return serverID; }
}
