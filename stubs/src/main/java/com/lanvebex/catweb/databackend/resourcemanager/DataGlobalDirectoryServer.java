/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.databackend.resourcemanager;

import java.util.HashMap;
import java.util.Map;

public class DataGlobalDirectoryServer {
    private static final Map<String, Object> entries = new HashMap<>();

    /** "DataSettingManager" and "DataDriverManager" are always there. */
    public static synchronized Object get(String name) {
        Object o = entries.get(name);
        if (o == null) {
            if ("DataSettingManager".equals(name)) o = new DataSettingManager();
            else if ("DataDriverManager".equals(name)) o = new DataDriverManager();
            if (o != null) entries.put(name, o);
        }
        return o;
    }

    public static synchronized void put(String name, Object value) {
        entries.put(name, value);
    }
}
