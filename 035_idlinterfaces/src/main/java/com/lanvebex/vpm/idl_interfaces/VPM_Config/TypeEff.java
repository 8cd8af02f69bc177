package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * Discriminator of Effectivity: a modification or validated effectivity values.
 */
public final class TypeEff implements Cloneable {
	public static final int _MODIF = 0;
	public static final TypeEff MODIF = new TypeEff(_MODIF);

	public static final int _VALID = 1;
	public static final TypeEff VALID = new TypeEff(_VALID);

	/**
	 * Returned by from_int for any value outside the members.
	 */
	public static final TypeEff IT_ENUM_MAX = new TypeEff(Integer.MAX_VALUE);

	public int value() {
		return ___value;
	}

	public static TypeEff from_int(int value) {
		switch (value) {
			case _MODIF:
				return MODIF;
			case _VALID:
				return VALID;
			default:
				return IT_ENUM_MAX;
		}
	}

	private TypeEff(int value) {
		___value = value;
	}

	/**
	 * Returns the canonical instance, which keeps == comparison valid.
	 */
	public Object clone() {
		return TypeEff.from_int(___value);
	}

	private int ___value;
}
