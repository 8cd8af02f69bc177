/* Stand-in for the CAD editor's message bus (backbone): a bus failure, with the exception that caused it. */
package com.lanvebex.com.backbone;

public class CATBackboneException extends Exception {
    private final Exception originalException;

    public CATBackboneException(String message, Exception originalException) {
        super(message, originalException);
        this.originalException = originalException;
    }

    public Exception getOriginalException() {
        return originalException;
    }
}
