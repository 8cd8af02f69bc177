package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

/**
 * Lock state returned by the lock and unlock commands.
 */
public final class LockStatus implements Cloneable {
	public static final int _UNLOCKED = 0;
	public static final LockStatus UNLOCKED = new LockStatus(_UNLOCKED);

	public static final int _LOCKED = 1;
	public static final LockStatus LOCKED = new LockStatus(_LOCKED);

	/**
	 * Returned by from_int for any value outside the members.
	 */
	public static final LockStatus IT_ENUM_MAX = new LockStatus(Integer.MAX_VALUE);

	public int value() {
		return ___value;
	}

	public static LockStatus from_int(int value) {
		switch (value) {
			case _UNLOCKED:
				return UNLOCKED;
			case _LOCKED:
				return LOCKED;
			default:
				return IT_ENUM_MAX;
		}
	}

	private LockStatus(int value) {
		___value = value;
	}

	/**
	 * Returns the canonical instance, which keeps == comparison valid.
	 */
	public Object clone() {
		return LockStatus.from_int(___value);
	}

	private int ___value;
}
