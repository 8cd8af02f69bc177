/*
 * Hands the query model a delegate per object type that deletes objects through the server's XNode
 * removal command. Delegates are created on first request and kept in a shared static table, so
 * later calls for a type return the same instance.
 */
package com.lanvebex.vpm.Query.Util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryModelDelegatorInterface;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Hashtable;

/**
 * Gives the query model the delegate handling the objects of a type (one per type, kept).
 */
public class VQMDelegatorInterfaceUtil
{
	private static Hashtable delegates = new Hashtable();

	public static synchronized VPMQueryModelDelegatorInterface getVQMInterface(String type)
	{
		VPMQueryModelDelegatorInterface d = (VPMQueryModelDelegatorInterface) delegates.get(type);
		// Hashtable rejects a null key, so type must not be null; in the shown code each type gets
		// a removal delegate.
		if (d == null)
		{
			d = new RemoveDelegate();
			delegates.put(type, d);
		}
		return d;
	}

	/**
	 * Deletes the objects with the server's removal of XNodes.
	 */
	private static class RemoveDelegate implements VPMQueryModelDelegatorInterface
	{
		public boolean delete(XNode[] objects)
		{
			CommonSupport.showWaitingCursor();
			try
			{
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPRemoveXNodes");
				cmd.setXNodeSeqParameter("Param0", objects);
				if (!cmd.execute())
				{
					// Server messages are shown before returning false, so callers need not report
					// the failure again.
					VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
					return false;
				}
				return true;
			}
			finally
			{
				// Runs on every exit, including exceptions from the command, so the waiting cursor
				// is always cleared.
				CommonSupport.hideWaitingCursor();
			}
		}
	}
}
