/*
 * Runs a compound query on the server for one page, given the current page, the next page and the
 * results per page. It returns that page's results and writes the server's total result count into
 * the caller's one-element array. Any failure returns null or the result fetched so far, and is
 * never thrown to the caller.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDQ_execute
{
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

	/**
	 * oResultsNumber must have at least one element. It is written only after a successful
	 * execution, so on failure it keeps its old value.
	 */
	static public QueryResultLT execute(CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL[] iFilter, boolean iSecurityModeOption, int iCurPage, int iNextPage, int iResultsPerPage, int[] oResultsNumber)
	{
		CommandTrace.println("VRO: VDO_execute.execute");
		QueryResultLT res = null;

	try
	{
		ENOVAppCommandFactory factory = new ENOVAppCommandFactory();

		// The command is always created without a session token.
		ENOVIAppCommand command = factory.createCommand("VDQ_execute");

		CompoundQueryObjectStreamerLT iCompoundQueryObjectLT = new CompoundQueryObjectStreamerLT(iCompoundQueryObject);
		DescriptionFilterSeqStreamerLT iFilterLT = new DescriptionFilterSeqStreamerLT(iFilter);

		// setting the parameters
		try
		{
			((ENOVIBaseCommand) command).setParameter("Param0", iCompoundQueryObjectLT);
			((ENOVIBaseCommand) command).setParameter("Param1", iFilterLT);
			// the security mode is sent as an int (0 or 1)
			if (iSecurityModeOption == false)
			{
				((ENOVIBaseCommand) command).setParameter("Param2", 0);
			}
			else
			{
				((ENOVIBaseCommand) command).setParameter("Param2", 1);
			}


			// The page numbers and page size are sent as given, with no check or default. Unlike
			// the fetched-query init call, a size of 0 is not replaced.
			CommandTrace.println("VRO: VDQ_execute.execute:  iCurPage = " + iCurPage);

			((ENOVIBaseCommand) command).setParameter("Param3", iCurPage);

			CommandTrace.println("VRO: VDQ_execute.execute:  iNextPage = " + iNextPage);

			((ENOVIBaseCommand) command).setParameter("Param4", iNextPage);

			CommandTrace.println("VRO: VDQ_execute.execute:  iResultsPerPage = " + iResultsPerPage);

			((ENOVIBaseCommand) command).setParameter("Param5", iResultsPerPage);

		}
		catch(ENOVDefinitionAlreadyExistsException ide)
		{
			System.out.println(ide.getMessage());
			ide.printStackTrace();
			return res;
		}

		// On server failure, the messages are fetched but not shown, and null is returned.
		if(command.execute() == false)
		{
			command.getMessages();
			
                        return res;
		}
			// Retrieving the result

			res = (QueryResultLT)((ENOVIBaseCommand) command).getStreamableResult("result");

			if(res != null)
			{
				int size = res.getSize();
			   	CommandTrace.println("VRO: VDQ_execute.execute:  res size  = " + size);
			}

   			   // result1 is the total number of results, not just this page's size.
   			   int totalNumberOfResults = ((ENOVIBaseCommand) command).getIntResult("result1");

			   CommandTrace.println("VRO: VDQ_execute.execute:  total results = " + totalNumberOfResults);

		           // An empty or null array throws here. The catch below then returns the page
		           // already fetched, with no count written.
		           oResultsNumber[0] = totalNumberOfResults;

			   return res;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return res;
		}
		catch(Throwable throwable)
		{
			throwable.printStackTrace();
			return res;
		}

	}

}
