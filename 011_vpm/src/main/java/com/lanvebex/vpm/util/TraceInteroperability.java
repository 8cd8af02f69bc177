package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.util.Trace;

/**
 * Trace of the exchanges with the CAD editors, under the trace name "Interoperability".
 */
public class TraceInteroperability {

	private static Trace trace = Trace.getInstance("Interoperability");

	public static void println(String message) {
		trace.println(message);
	}
}
