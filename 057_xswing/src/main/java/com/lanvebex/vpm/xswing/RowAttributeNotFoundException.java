/*
 * Checked exception thrown when a requested row attribute has no stored value.
 */
package com.lanvebex.vpm.xswing;

public class RowAttributeNotFoundException extends Exception {

public RowAttributeNotFoundException() {}

public RowAttributeNotFoundException(String message) { super(message); }

}
