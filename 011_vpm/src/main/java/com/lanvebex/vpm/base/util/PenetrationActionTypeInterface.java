package com.lanvebex.vpm.base.util;

/**
 * The penetration action type of the site, as the penetration application reads it from its
 * settings.
 */
public interface PenetrationActionTypeInterface {

	public String GetString();
}
