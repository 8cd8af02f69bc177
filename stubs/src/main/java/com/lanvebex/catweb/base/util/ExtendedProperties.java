/* Stand-in for the portal framework: properties file read by name from the class path. */
package com.lanvebex.catweb.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Properties read from a class path resource; a missing resource gives an empty set, a bad one an IOException. */
public class ExtendedProperties extends Properties {

    public ExtendedProperties() {
    }

    public ExtendedProperties(String fileName) throws IOException {
        if (fileName == null) return;
        String path = fileName.startsWith("/") ? fileName.substring(1) : fileName;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = ExtendedProperties.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in != null) load(in);
            else Trace.getInstance("ExtendedProperties").println("no " + fileName);
        }
    }

    /** The value as an int; 0 when it is missing or not a number. */
    public int getIntProperty(String key) {
        return getIntProperty(key, 0);
    }

    public int getIntProperty(String key, int def) {
        String v = getProperty(key);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBooleanProperty(String key) {
        return Boolean.parseBoolean(getProperty(key, "false").trim());
    }
}
