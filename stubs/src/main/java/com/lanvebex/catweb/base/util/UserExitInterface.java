/* Stand-in for the portal framework: a user exit the portal runs by name. */
package com.lanvebex.catweb.base.util;

public interface UserExitInterface {
    void executeExit(String name, Object[] args);
}
