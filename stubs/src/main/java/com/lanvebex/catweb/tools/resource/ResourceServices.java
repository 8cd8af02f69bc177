/* Stand-in for the portal framework: finds resources on the class path. */
package com.lanvebex.catweb.tools.resource;

import java.io.InputStream;
import java.net.URL;

public class ResourceServices {
    private static final ResourceServices instance = new ResourceServices();

    public static ResourceServices getInstance() { return instance; }

    private static String strip(String name) {
        return name.startsWith("/") ? name.substring(1) : name;
    }

    public URL getResource(String name) {
        return ResourceServices.class.getClassLoader().getResource(strip(name));
    }

    public InputStream getResourceAsStream(String name) {
        return ResourceServices.class.getClassLoader().getResourceAsStream(strip(name));
    }
}
