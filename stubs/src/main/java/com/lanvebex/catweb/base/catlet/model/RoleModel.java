/* Stand-in for the portal framework: base of the models choosing the user's role. */
package com.lanvebex.catweb.base.catlet.model;

public class RoleModel {
    private String clientID;
    private String serverHost;
    protected java.beans.PropertyChangeSupport support = new java.beans.PropertyChangeSupport(this);

    public void setClientID(String id) { clientID = id; }
    public String getClientID() { return clientID; }
    public void setServerHost(String host) { serverHost = host; }
    public String getServerHost() { return serverHost; }
}
