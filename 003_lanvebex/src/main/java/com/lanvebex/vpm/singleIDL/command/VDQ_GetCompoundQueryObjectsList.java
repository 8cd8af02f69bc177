/*
 * Asks the server for the list of compound query objects, optionally for one catalog name and
 * object type, and caches the first successful list in a static field. Every later call returns
 * that cached array, whatever arguments it is given. A server failure or a missing result returns
 * null and leaves the cache empty, so the next call asks the server again.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.CompoundQueryObjectSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDQ_GetCompoundQueryObjectsList
{
    /**
     * Shared cache for all callers and all argument pairs; it is never cleared once it is set.
     */
    private static CompoundQueryObject[] results = null;
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");
	
	static public CompoundQueryObject[] getCompoundQueryObjectsList()
	{
		return getCompoundQueryObjectsList(null,null);
	}

	static public CompoundQueryObject[] getCompoundQueryObjectsList(String pCatalogName, String pObjectType)
	{
		CommandTrace.println("VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList");
		// The cache check comes before the arguments are looked at, so a different catalog or type
		// still gets the first list.
		if (results != null) {
			CommandTrace.println("The list is already in stock, return it");
			return results;
		}
		
                ENOVIAppCommand command = null;
                        
		// Both the catalog name and the object type are needed for the filtered command. If either
		// is null, the unfiltered command is used.
		if (pCatalogName != null
		    && pObjectType != null) {
		    command = ENOVAppCommandFactory.createCommand("VDQ_getCompoundObjectsList", pCatalogName, pObjectType);
		}
		else {
		    command = ENOVAppCommandFactory.createCommand("VDQ_getCompoundObjectsList");
		}
		
		
		if (command.execute() == false) {
			CommandTrace.println("VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList : error at server");
			return null;
		}
		
		CompoundQueryObjectSeqStreamerLT streamer = null;
		try {
		    streamer = (CompoundQueryObjectSeqStreamerLT)((ENOVIBaseCommand)command).getStreamableResult("result");
		}
		catch (ENOVNoSuchDefinitionException e) {
		    e.printStackTrace();
		    return null;
		}
		
                // Only a successful read fills the cache. The cached value is the array object
                // itself, so any change a caller makes to it is seen by all later callers.
                results = (CompoundQueryObject[])streamer.getObject();
		return results;
	}
}
