package com.lanvebex.catweb.accessmodel.exception;

/**
 * A failure of the query manager of a portal driver.
 */
public class QueryManagerException extends Exception {

    public QueryManagerException(String message) {
        super(message);
    }
}
