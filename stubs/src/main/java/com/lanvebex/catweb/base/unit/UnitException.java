/* Stand-in for the portal framework: error of a unit conversion (unknown unit, bad entity). */
package com.lanvebex.catweb.base.unit;

public class UnitException extends Exception {
    public UnitException(String message) { super(message); }
}
