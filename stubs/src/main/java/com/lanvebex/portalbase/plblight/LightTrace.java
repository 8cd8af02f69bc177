/* Stand-in for the portal base library: a named trace, printed when the system property "trace" names it or holds "all". */
package com.lanvebex.portalbase.plblight;

import java.util.HashMap;
import java.util.Map;

public class LightTrace {
    private static final Map<String, LightTrace> traces = new HashMap<>();

    private final boolean active;

    private LightTrace(String name) {
        boolean on = false;
        for (String s : System.getProperty("trace", "").split(","))
            on |= s.trim().equalsIgnoreCase("all") || s.trim().equals(name);
        active = on;
    }

    public static synchronized LightTrace getInstance(String name) {
        return traces.computeIfAbsent(name, LightTrace::new);
    }

    public void printStackTrace(Throwable t) {
        if (active)
            t.printStackTrace();
    }
}
