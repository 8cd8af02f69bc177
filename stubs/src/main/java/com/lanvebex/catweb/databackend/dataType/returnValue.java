/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Vector;

public class returnValue {
    private final int errorCode;
    private final String status;
    private final Vector returnValues;

    public returnValue(int errorCode, String status, Vector returnValues) {
        this.errorCode = errorCode;
        this.status = status;
        this.returnValues = returnValues;
    }

    /** 0 when the call succeeded. */
    public int getErrorCode() { return errorCode; }

    public String getStatus() { return status; }

    public Vector getReturnValues() { return returnValues; }
}
