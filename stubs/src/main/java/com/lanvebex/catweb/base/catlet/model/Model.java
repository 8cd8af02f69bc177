/* Stand-in for the portal framework: a CATlet model bound to a client id and a PDM server host. */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;

import java.beans.PropertyChangeSupport;

/**
 * {@code launchServer} gives the marker of the server application (the server stand-in already
 * runs, so nothing is started); {@code connectServer} tells whether the object under that marker
 * answers at the model's host.
 */
public class Model extends ModelAbstract {
    protected String clientID;
    protected String serverHost;
    /** The property change support of the model (the one its listeners are added to). */
    protected PropertyChangeSupport support = changes;

    /** A model of the current logon (client id and server host from CommonSupport). */
    public Model() {
        this(CommonSupport.getClientId(), CommonSupport.getServerHost());
    }

    public Model(String clientID, String serverHost) {
        this.clientID = clientID;
        this.serverHost = serverHost;
    }

    public String getClientID() { return clientID; }

    public String getServerHost() { return serverHost; }

    public String launchServer(String script, String[] language) {
        return ServerConnectionServices.GLOBAL_FACTORY_MARKER;
    }

    public boolean connectServer(String marker, int timeout) {
        return ServerConnectionServices.getInstance().connect(marker, serverHost, timeout);
    }
}
