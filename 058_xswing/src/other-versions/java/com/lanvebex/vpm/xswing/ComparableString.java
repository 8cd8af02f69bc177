package com.lanvebex.vpm.xswing;

/** A class to wrap a comparable string.
 *  
 */
public class ComparableString implements ItfComparable {
	/**
	 * Wrapped value
	 */
	private String _value = null;

	public ComparableString() {
		 
	}

	/**
	 * @param value represents the string value to wrap in this instance
	 * 
	 */
	public ComparableString(String value) {
		this._value = value;
	}
	
	/**
	 * @return String which represents the wrapped string value.
	 */
	public String getStringValue() {
		return _value;
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.xswing.ItfComparable#compareTo(com.lanvebex.vpm.xswing.ItfComparable)
	 */
	public int compareTo(ItfComparable itfi) {
		if (itfi instanceof ComparableString) {
			ComparableString ci = (ComparableString) itfi;
			// A null wrapped string on either side makes String.compareTo throw
			// NullPointerException.
			return (this.getStringValue()).compareTo(ci.getStringValue());
		}
		// Anything that is not a ComparableString, null included, gets the fixed result -1000, so
		// this instance sorts before it.
		return -1000;
	}

	/** Same as compareTo
	 * @see com.lanvebex.vpm.xswing.ItfComparable#compareToComparableString(com.lanvebex.vpm.xswing.ItfComparable)
	 */
	public int compareToComparableString(ItfComparable itfi) {
		return compareTo(itfi);
	}
	
	/**
	 * Compares without taking lowercase or uppercase into account.
	 * @see com.lanvebex.vpm.xswing.ItfComparable#compareToIgnoreCase(com.lanvebex.vpm.xswing.ItfComparable)
	 */
	public int compareToIgnoreCase(ItfComparable itfi) {
		int result = -1000;
		if (itfi instanceof ComparableString) {
			ComparableString ci = (ComparableString) itfi;
			// Folding to upper then lower case lets letters that differ only in case compare
			// equal; both conversions use the default locale.
			result = (((this.getStringValue()).toUpperCase()).toLowerCase()).compareTo(((ci.getStringValue()).toUpperCase()).toLowerCase());
			return result;
		}
		return result;
	}

	/**
	 * @return the wrapped string value.
	 */
	public String toString() {
		return _value;
	}
}
