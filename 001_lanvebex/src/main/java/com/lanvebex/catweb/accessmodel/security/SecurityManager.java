package com.lanvebex.catweb.accessmodel.security;

/**
 * The security manager of a portal driver.
 */
public class SecurityManager implements SecurityManagerIF {

    String s_driver;

    public SecurityManager(String driver) {
        s_driver = driver;
    }
}
