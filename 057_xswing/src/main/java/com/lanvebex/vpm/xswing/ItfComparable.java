/*
 * Contract for ordering a value against another ItfComparable by an integer result.
 */
package com.lanvebex.vpm.xswing;

public interface ItfComparable
{
	public int 	compareTo (ItfComparable cs);
}
