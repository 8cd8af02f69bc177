/*
 * Asks the server for the visible search entities, optionally for one catalog name and object
 * type, and keeps the first successful array in a static cache. Later calls return that array
 * without contacting the server and ignore their arguments. Failures return null without caching,
 * so the next call tries again.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.VisibleSearchInfoSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDQ_GetVisibleEntities
{
    /**
     * Static cache shared by all callers; once set, it is returned for every argument pair and is
     * never reset.
     */
    private static VisibleSearchInfo[] results = null;
    private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");
    
    static public VisibleSearchInfo[] getVisibleEntities()
    {
        return getVisibleEntities(null,null);
    }

    static public VisibleSearchInfo[] getVisibleEntities(String pCatalogName, String pObjectType)
    {
		CommandTrace.println("VDQ_GetVisibleEntities.getVisibleEntities");
		// The cache is checked first, so the filter arguments of later calls have no effect.
		if(results != null) {
			CommandTrace.println("list already in stock, return it");
			return results;
		}
		
        ENOVIAppCommand command = null;
                
        // The filtered command is used only when both filter values are non-null. Otherwise the
        // unfiltered form is created.
        if (pCatalogName != null
		    && pObjectType != null) {
            command = ENOVAppCommandFactory.createCommand("VDQ_getVisibleEntities", pCatalogName, pObjectType);
        }
        else {
            command = ENOVAppCommandFactory.createCommand("VDQ_getVisibleEntities");
        }

                
                
        // A server failure returns null and leaves the cache empty, so the next call retries.
        if(command.execute() == false){
			CommandTrace.println("VDQ_GetVisibleEntities.getVisibleEntities : error at server");
            return null;
        }
        
            VisibleSearchInfoSeqStreamerLT streamer = null;
        


            try {
                streamer = (VisibleSearchInfoSeqStreamerLT)((ENOVIBaseCommand)command).getStreamableResult("result");
            }
            catch (ENOVNoSuchDefinitionException e) {
                e.printStackTrace();
                return null;
            }

            // The streamed array itself is stored and handed out, so every caller shares the same
            // instance.
            results = (VisibleSearchInfo[]) streamer.getObject();
            return results;
    }
}
