/*
 * Asks the server which nodes use a given node, limited to the where-used types passed in. The
 * count of nodes returned is kept in a public static field for other code to read after the call.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.WhereUsedInfoSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDQ_GetWhereUsed
{
    private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

    /**
     * Number of nodes the last GetWhereUsed call got from the server (0 after a failure).
     */
    public static int numberOfWhereUsed = 0;

    static public XNode[] GetWhereUsed(XNode start, WhereUsedInfo[] types)
    {
		CommandTrace.println("VDQ_GetWhereUsed.GetWhereUsed");
		// The count is reset before anything else, so a failed call leaves 0 rather than the
		// previous call's count.
		numberOfWhereUsed = 0;

		//create the command
        ENOVAppCommandFactory factory = new ENOVAppCommandFactory();
        ENOVIAppCommand command = factory.createCommand("VDQ_GetWhereUsed");

        // creates the streamers for the input arguments
		WhereUsedInfoSeqStreamerLT inTypes = new WhereUsedInfoSeqStreamerLT(types);

		// setting the parameters
		try
		{
		    // The start node is passed through the command's node parameter support, while the
		    // type list is passed as a streamed sequence.
		    command.setXNodeParameter("Param0", start);
		    ((ENOVIBaseCommand) command).setParameter("Param1", inTypes);
		}
		catch(ENOVDefinitionAlreadyExistsException ide)
		{
		    ide.printStackTrace();
	   		// A duplicate parameter definition aborts with null, and the count stays 0.
	   		return null;
		}

		if(command.execute() == false)
		{
			CommandTrace.println("VDQ_GetWhereUsed : error at server");
			return null;
		}

		XNode[] res = command.getXNodeSeqResult("result");
		// A null result sets the count to 0. For example, three returned nodes set it to 3.
		numberOfWhereUsed = (res == null) ? 0 : res.length;
   		return res;
    }
}
