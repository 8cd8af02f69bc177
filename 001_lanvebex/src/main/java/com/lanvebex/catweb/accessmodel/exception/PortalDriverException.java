package com.lanvebex.catweb.accessmodel.exception;

/**
 * A failure of a portal driver, with its severity code.
 */
public class PortalDriverException extends Exception {

    int i_code;

    public PortalDriverException(String message, int code) {
        super(message);
        i_code = code;
    }

    public int getCode() {
        return i_code;
    }
}
