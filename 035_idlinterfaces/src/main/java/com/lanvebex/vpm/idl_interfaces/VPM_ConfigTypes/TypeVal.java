package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Discriminator of EffValue: a modification tag or a normal value.
 */
public final class TypeVal implements Cloneable {
	public static final int _MODIFTAG = 0;
	public static final TypeVal MODIFTAG = new TypeVal(_MODIFTAG);

	public static final int _NORMALVAL = 1;
	public static final TypeVal NORMALVAL = new TypeVal(_NORMALVAL);

	/**
	 * Returned by from_int for any value outside the members.
	 */
	public static final TypeVal IT_ENUM_MAX = new TypeVal(Integer.MAX_VALUE);

	public int value() {
		return ___value;
	}

	public static TypeVal from_int(int value) {
		switch (value) {
			case _MODIFTAG:
				return MODIFTAG;
			case _NORMALVAL:
				return NORMALVAL;
			default:
				return IT_ENUM_MAX;
		}
	}

	private TypeVal(int value) {
		___value = value;
	}

	/**
	 * Returns the canonical instance, which keeps == comparison valid.
	 */
	public Object clone() {
		return TypeVal.from_int(___value);
	}

	private int ___value;
}
