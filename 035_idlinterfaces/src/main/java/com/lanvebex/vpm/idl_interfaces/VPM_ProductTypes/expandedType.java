package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

/**
 * Expanded state of a product node.
 */
public final class expandedType implements Cloneable {
	public static final int _EXPANDED = 0;
	public static final expandedType EXPANDED = new expandedType(_EXPANDED);

	public static final int _NOTEXPANDED = 1;
	public static final expandedType NOTEXPANDED = new expandedType(_NOTEXPANDED);

	public static final int _MODIFIED = 2;
	public static final expandedType MODIFIED = new expandedType(_MODIFIED);

	/**
	 * Returned by from_int for any value outside the members.
	 */
	public static final expandedType IT_ENUM_MAX = new expandedType(Integer.MAX_VALUE);

	public int value() {
		return ___value;
	}

	public static expandedType from_int(int value) {
		switch (value) {
			case _EXPANDED:
				return EXPANDED;
			case _NOTEXPANDED:
				return NOTEXPANDED;
			case _MODIFIED:
				return MODIFIED;
			default:
				return IT_ENUM_MAX;
		}
	}

	private expandedType(int value) {
		___value = value;
	}

	/**
	 * Returns the canonical instance, which keeps == comparison valid.
	 */
	public Object clone() {
		return expandedType.from_int(___value);
	}

	private int ___value;
}
