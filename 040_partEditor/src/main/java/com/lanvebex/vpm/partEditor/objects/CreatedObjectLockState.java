package com.lanvebex.vpm.partEditor.objects;

/**
 * Lock state of an object for the current user: 0 unlocked, 1 locked by the current user,
 * 2 locked by another user; with the (lowercased) lock owner.
 */
public class CreatedObjectLockState {
	private String lockOwner;
	private int lockState;

	public CreatedObjectLockState(String lockOwner, int lockState) {
		this.lockOwner = lockOwner;
		this.lockState = lockState;
	}

	public String getLockOwner() {
		return lockOwner;
	}

	public int getLockState() {
		return lockState;
	}
}
