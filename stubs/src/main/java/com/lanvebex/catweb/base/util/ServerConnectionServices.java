/* Stand-in for the portal framework: finds the server applications by marker on the PDM server. */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Objects are found at {@code corbaloc:iiop:<host>:<pdm.server.port>/<marker>} (see BaseObject). A marker that
 * answered once and no longer answers is reported to the listeners as a crash.
 */
public class ServerConnectionServices {
    /** The object key of the server stand-in's global factory. */
    public static final String GLOBAL_FACTORY_MARKER = "GlobalFactory";

    private static final ServerConnectionServices instance = new ServerConnectionServices();
    private static final CopyOnWriteArrayList<ServerConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private static final Trace trace = Trace.getInstance("ServerConnection");
    private final Set<String> connected = new HashSet<>();

    public static ServerConnectionServices getInstance() { return instance; }

    public static void addServerConnectionListener(ServerConnectionListener l) { listeners.addIfAbsent(l); }

    public static void removeServerConnectionListener(ServerConnectionListener l) { listeners.remove(l); }

    /** The object under the marker at the host (not checked), bound through the OrbixWeb stand-in. */
    public static org.omg.CORBA.Object resolve(String marker, String host) {
        if (host == null || host.isEmpty()) host = CommonSupport.getServerHost();
        return BaseObject.__bind(BaseObject.objref_from_markerserver(marker, null, null, host), null);
    }

    /** True when the object under the marker answers; a lost connection is reported. */
    public boolean connect(String marker, String host, int timeout) {
        if (marker == null) return false;
        boolean ok;
        try {
            ok = !resolve(marker, host)._non_existent();
        } catch (RuntimeException e) {
            trace.println("connect " + marker + "@" + host + ": " + e);
            ok = false;
        }
        synchronized (connected) {
            if (ok) {
                connected.add(marker);
                return true;
            }
            if (!connected.remove(marker)) return false;
        }
        ServerConnectionEvent ev = new ServerConnectionEvent(this, marker.startsWith(":") ? marker.substring(1) : marker);
        for (ServerConnectionListener l : listeners) l.serverCrashed(ev);
        return false;
    }

    /** The marker of the application's server when it answers at the host, else null. */
    public static String isServerLaunched(String application, String host, String clientID) {
        return instance.connect(GLOBAL_FACTORY_MARKER, host, 100) ? GLOBAL_FACTORY_MARKER : null;
    }

    /** The object under the marker, narrowed with the helper of the interface named. */
    public static org.omg.CORBA.Object resolveCorbaObject(String marker, String host, String interfaceName) {
        org.omg.CORBA.Object o = resolve(marker, host);
        try {
            Class<?> helper = Class.forName(interfaceName + "Helper");
            return (org.omg.CORBA.Object) helper.getMethod("narrow", org.omg.CORBA.Object.class).invoke(null, o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot narrow to " + interfaceName, e);
        }
    }
}
