/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.level;

public class CATLevel {
    private static final CATLevel instance = new CATLevel();

    public static CATLevel getInstance() { return instance; }

    /** A level is active when the setting catweb.level.<name> is true. */
    public boolean isActiveLevel(String name) {
        return Boolean.getBoolean("catweb.level." + name);
    }
}
