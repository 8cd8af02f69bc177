/*
 * Describes an item as indexed levels, each with a comparable element and an identifier.
 */
package com.lanvebex.vpm.xswing;

public interface ItfArboable {
	public int 			getLevelCount();
	public ItfComparable getLevelElement(int i);
	public Object       getLevelIdentifier(int i);
}
