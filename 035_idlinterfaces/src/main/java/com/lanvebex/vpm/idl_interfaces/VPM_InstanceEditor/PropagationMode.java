package com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor;

/**
 * How a change to an instance is propagated.
 */
public final class PropagationMode implements Cloneable {
	public static final int _NO_PROPAGATION = 0;
	public static final PropagationMode NO_PROPAGATION = new PropagationMode(_NO_PROPAGATION);

	/**
	 * Returned by from_int for any value outside the members.
	 */
	public static final PropagationMode IT_ENUM_MAX = new PropagationMode(Integer.MAX_VALUE);

	public int value() {
		return ___value;
	}

	public static PropagationMode from_int(int value) {
		switch (value) {
			case _NO_PROPAGATION:
				return NO_PROPAGATION;
			default:
				return IT_ENUM_MAX;
		}
	}

	private PropagationMode(int value) {
		___value = value;
	}

	/**
	 * Returns the canonical instance, which keeps == comparison valid.
	 */
	public Object clone() {
		return PropagationMode.from_int(___value);
	}

	private int ___value;
}
