package com.lanvebex.catweb.accessmodel.exception;

/**
 * A failure of the portal access model.
 */
public class PortalAccessException extends Exception {

    public PortalAccessException(String message) {
        super(message);
    }
}
