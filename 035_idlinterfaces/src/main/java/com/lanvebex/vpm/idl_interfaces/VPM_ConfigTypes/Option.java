package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Discriminator of the Optional unions: a value is set, or nothing is.
 */
public final class Option implements Cloneable {
	public static final int _SET = 0;
	public static final Option SET = new Option(_SET);

	public static final int _UNSET = 1;
	public static final Option UNSET = new Option(_UNSET);

	/**
	 * Returned by from_int for any value outside the members.
	 */
	public static final Option IT_ENUM_MAX = new Option(Integer.MAX_VALUE);

	public int value() {
		return ___value;
	}

	public static Option from_int(int value) {
		switch (value) {
			case _SET:
				return SET;
			case _UNSET:
				return UNSET;
			default:
				return IT_ENUM_MAX;
		}
	}

	private Option(int value) {
		___value = value;
	}

	/**
	 * Returns the canonical instance, which keeps == comparison valid.
	 */
	public Object clone() {
		return Option.from_int(___value);
	}

	private int ___value;
}
