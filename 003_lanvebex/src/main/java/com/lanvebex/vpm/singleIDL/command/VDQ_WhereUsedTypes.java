/*
 * Asks the server which where-used types apply to a root node and returns them as an array, or
 * null when the server command fails or has no streamed result.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.WhereUsedInfoSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDQ_WhereUsedTypes
{
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

	static public WhereUsedInfo[] WhereUsedTypes(XNode root)
	{
		CommandTrace.println("VDQ_GetWhereUsed.WhereUsedTypes");
                
                //  creates the command
                ENOVAppCommandFactory factory = new ENOVAppCommandFactory();
		ENOVIAppCommand command = factory.createCommand("VDQ_WhereUsedTypes");

		// setting the parameters
		command.setXNodeParameter("Param0", root);

		// A server failure returns null. The trace text carries the where-used command's name.
		if(command.execute() == false){
			CommandTrace.println("VDQ_GetWhereUsed : error at server");
			return null;
		}
		
		WhereUsedInfoSeqStreamerLT res = null;
		try
		{
			// The result arrives as a streamed sequence, which must be unwrapped below to get the
			// array.
			res = (WhereUsedInfoSeqStreamerLT)((ENOVIBaseCommand)command).getStreamableResult("result");
		}
		catch(ENOVNoSuchDefinitionException nsde)
		{
			nsde.printStackTrace();
			return null;
		}
		
		// The streamer's object is cast to the array type the caller receives.
		return (WhereUsedInfo[])res.getObject();
	}
}
