package com.lanvebex.catweb.accessmodel.resourcemanager;

import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * Keeps one connected access model per portal driver.
 */
public class PortalAccessManager {

    private static Trace trace = Trace.getInstance("PortalAccessManager");

    private static PortalAccessManager manager = null;

    Hashtable h_models = new Hashtable();

    public static synchronized PortalAccessManager getPortalAccessManager() {
        if (manager == null)
            manager = new PortalAccessManager();
        return manager;
    }

    /**
     * The connection details of the driver: the server host (IIOPServerHost) and the client
     * (IIOPClientID) of the portal.
     */
    public Hashtable getDriverInf(String driver) {
        Hashtable inf = new Hashtable();
        inf.put("IIOPServerHost", CommonSupport.getServerHost());
        if (CommonSupport.getClientId() != null)
            inf.put("IIOPClientID", CommonSupport.getClientId());
        return inf;
    }

    /**
     * The access model of the driver, connected on first use, with the environment env loaded;
     * null when it cannot connect or load it.
     */
    public synchronized PortalAccessModelIF getPortalAccessModel(String driver, String env) {
        PortalAccessModel model = (PortalAccessModel) h_models.get(driver);
        try {
            if (model == null) {
                model = new PortalAccessModel(driver, null);
                model.connect();
                h_models.put(driver, model);
            }
            if (env != null)
                model.getEnvironment(env);
            return model;
        } catch (PortalAccessException e) {
            trace.printStackTrace(e);
            return null;
        }
    }
}
