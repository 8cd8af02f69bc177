/* Stand-in for the portal framework: the logon the portal hands to the CATlets. */
package com.lanvebex.catweb.base.event;

import java.beans.PropertyChangeEvent;

/** User, password, server host and client id chosen at logon (property "Logon"). */
public class LogonEvent extends PropertyChangeEvent {
    private final String userName;
    private final String password;
    private final String serverHost;
    private final String clientID;

    public LogonEvent(Object source, String userName, String password, String serverHost, String clientID) {
        super(source, "Logon", null, userName);
        this.userName = userName;
        this.password = password;
        this.serverHost = serverHost;
        this.clientID = clientID;
    }

    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public String getServerHost() { return serverHost; }
    public String getClientID() { return clientID; }
}
