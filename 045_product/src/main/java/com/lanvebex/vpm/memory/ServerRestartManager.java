package com.lanvebex.vpm.memory;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.text.MessageFormat;

/**
 * Watches the memory of the user's server session, which the server reports after a session is
 * saved: once the session uses its whole memory limit, the user is told to restart the server
 * (the session is saved, so nothing is lost), with the domains loaded in the session.
 */
public class ServerRestartManager
{
	private static Trace trace = Trace.getInstance("ServerRestartManager");

	/**
	 * @param size        memory used by the session
	 * @param limit       memory limit of the session (positive)
	 * @param domainStack the domains loaded in the session, or null
	 * @return true when the user was told to restart the server
	 */
	public static boolean checkServerRestart(int size, int limit, String[] domainStack)
	{
		trace.println("checkServerRestart size=" + size + " limit=" + limit);
		if (limit <= 0 || size < limit)
			return false;
		StringBuffer domains = new StringBuffer();
		for (int i = 0; domainStack != null && i < domainStack.length; i++)
		{
			if (i > 0) domains.append(", ");
			domains.append(domainStack[i]);
		}
		Object[] args = { new Integer(size), new Integer(limit), domains.toString() };
		CommonSupport.sendNonAckMessage(1, MessageFormat.format(
				VpmLanguage.VPMProductEditorRB.getString("ServerMemoryLimit.Message"), args));
		return true;
	}
}
