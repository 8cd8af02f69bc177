/* Stand-in for the portal framework: base of the models giving the portal the user's roles and projects. */
package com.lanvebex.catweb.base.catlet.model;

/**
 * The portal sets client id, server host and user name, hears the lists through the
 * "roleList" and "projectList" property changes (Vectors of names), and applies the one chosen.
 */
public abstract class RoleModel {
    private String clientID;
    private String serverHost;
    protected java.beans.PropertyChangeSupport support = new java.beans.PropertyChangeSupport(this);

    public void setClientID(String id) { clientID = id; }
    public String getClientID() { return clientID; }
    public void setServerHost(String host) { serverHost = host; }
    public String getServerHost() { return serverHost; }

    public void addPropertyChangeListener(java.beans.PropertyChangeListener l) { support.addPropertyChangeListener(l); }

    public abstract void setUsername(String name);
    public abstract String[] applyRole(String role) throws RoleException;
    public abstract String[] applyProject(String project) throws RoleException;
}
