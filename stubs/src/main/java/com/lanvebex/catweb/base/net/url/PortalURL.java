/* Stand-in for the portal framework: an object address passed between CATlets and to the portal. */
package com.lanvebex.catweb.base.net.url;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;

public class PortalURL extends SplitPortalURL {
    public PortalURL(String url) throws MalformedURLException {
        super(url);
    }

    /** Built from parts; the arguments table maps names to values (toString of each value). quest, label and description are not kept. */
    public PortalURL(String protocol, String host, int port, String dataOrigin, String quest, String label,
            String instanceDescription, Hashtable argumentList) throws MalformedURLException {
        if (protocol == null || protocol.isEmpty()) throw new MalformedURLException("No protocol");
        this.protocol = protocol;
        this.host = host == null ? "" : host;
        this.port = port;
        this.dataOrigin = dataOrigin == null ? "" : (dataOrigin.startsWith("/") ? dataOrigin : "/" + dataOrigin);
        if (argumentList != null)
            for (Enumeration e = argumentList.keys(); e.hasMoreElements();) {
                Object k = e.nextElement();
                arguments.put(String.valueOf(k), String.valueOf(argumentList.get(k)));
            }
    }

    public String[] getArgumentList() {
        return arguments.keySet().toArray(new String[0]);
    }

    /** The arguments as a query: name=value&... */
    public String getQuery() {
        String s = toString();
        int q = s.indexOf('?');
        return q < 0 ? "" : s.substring(q + 1);
    }

    public String getValueOfArgument(String name) {
        return arguments.get(name);
    }

    /** The "MIMEType" argument, else the type registered for the extension of the data origin, else null. */
    public String getMIMEType() {
        String t = arguments.get("MIMEType");
        if (t != null) return t;
        int dot = dataOrigin == null ? -1 : dataOrigin.lastIndexOf('.');
        if (dot < 0) return null;
        PortalMIMETypes m = PortalRegistry.getMIMETypesForExtension(dataOrigin.substring(dot + 1));
        return m == null ? null : m.getType();
    }
}
