package com.lanvebex.vpm.GenericSession;

import com.lanvebex.vpm.singleIDL.command.VDSFlushCache;
import com.lanvebex.vpm.singleIDL.command.VDSSave;
import com.lanvebex.vpm.singleIDL.command.VDSisSaveNeeded;

/**
 * The server session shared by all the editors of the client (the default session): one save,
 * one "save needed" state and one object cache for all of them.
 */
public class ENOVGenericSession
{
	/**
	 * Saves every modification of the session in the database; false when the server failed.
	 */
	public static boolean saveSession()
	{
		return VDSSave.saveSession();
	}

	/**
	 * True when the session holds modifications not saved yet (false also when the server fails).
	 */
	public static boolean isSaveNeeded()
	{
		return VDSisSaveNeeded.isSaveNeeded();
	}

	/**
	 * Makes the server forget the objects it keeps for the session; false when it failed.
	 */
	public static boolean flushCache()
	{
		return VDSFlushCache.flushCache();
	}
}
