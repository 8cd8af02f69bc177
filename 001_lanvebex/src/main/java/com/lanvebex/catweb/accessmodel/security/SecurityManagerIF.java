package com.lanvebex.catweb.accessmodel.security;

/**
 * The security manager of a portal driver.
 */
public interface SecurityManagerIF {
}
