package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;

/**
 * Gives the base classes the penetration action type without depending on the penetration
 * application: the implementation is created by name the first time it is asked for, and kept.
 */
public class PenetrationActionTypeProxy {

	static final String IMPLEMENTATION = "com.lanvebex.vpm.penetrationappli.model.PenetrationActionType";

	private static Trace TRACE = Trace.getInstance("PenetrationActionType");
	private static PenetrationActionTypeProxy instance = null;

	private PenetrationActionTypeInterface implementation = null;

	private PenetrationActionTypeProxy() {
	}

	public static synchronized PenetrationActionTypeProxy GetInstance() {
		if (instance == null)
			instance = new PenetrationActionTypeProxy();
		return instance;
	}

	/**
	 * The penetration action type, or "" when the penetration application is not there.
	 */
	public synchronized String GetString() {
		if (implementation == null) {
			try {
				implementation = (PenetrationActionTypeInterface) Class.forName(IMPLEMENTATION).newInstance();
			} catch (Exception e) {
				TRACE.println("PenetrationActionTypeProxy: no penetration action type: " + e);
				return "";
			}
		}
		return implementation.GetString();
	}
}
