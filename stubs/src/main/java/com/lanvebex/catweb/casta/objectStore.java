/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.casta;

import java.util.HashMap;
import java.util.Map;

public class objectStore {
    private final Map<String, Object> objects = new HashMap<>();

    public objectStore() {
    }

    public synchronized Object getObject(String name) { return objects.get(name); }

    public synchronized void setObject(String name, Object value) {
        if (value == null) objects.remove(name);
        else objects.put(name, value);
    }
}
