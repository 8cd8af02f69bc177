/*
 * Checked exception thrown when a row attribute's name or value is null.
 */
package com.lanvebex.vpm.xswing;

public class RowAttributeNullItemException extends Exception {

public RowAttributeNullItemException() {}

public RowAttributeNullItemException(String message) { super(message); }

}
