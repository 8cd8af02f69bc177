package com.lanvebex.catweb.accessmodel.query;

/**
 * The query manager of a portal driver.
 */
public class PortalAccessQuery {

    String s_driver;

    public PortalAccessQuery(String driver) {
        s_driver = driver;
    }
}
