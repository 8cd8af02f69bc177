/*
 * Runs a compound query on the server in pages through two server commands, each built by
 * ENOVAppCommandFactory. InitFetchedQuery sends the query, its description filter, a 0/1 security
 * flag and a page size. It returns the first QueryResultLT and appends one range-string array and
 * one position array to the caller's vectors. ExecuteFetchedQuery sends the same query, filter and
 * flag with a caller-given array of range strings and a range position, and returns that page.
 * Nothing is thrown to the caller: errors are printed and whatever result was reached so far,
 * usually null, is returned. A failed server execution is shown through displayVPMErrorDialog.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.io.IOException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.Vector;

public class VDQ_FetchedQuery
{
    /**
     * Page size sent as Param3 when the caller asks for zero or fewer results per page, so that
     * page can hold up to 1000000 results.
     */
    private static final int MAX_RESULTS = 1000000;


    /**
     * Trace channel shared by name with the other single-IDL command classes, so all of them log
     * to the same "SingleIDLCommands" trace.
     */
    private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

    /**
     * Starts a paged query and returns its first result page, or null if the parameters cannot be
     * set or the server command fails. Only on full success does it append exactly one String[] to
     * oRanges and one int[] to oListOfPositions. Both vectors must be non-null. A null vector
     * raises an exception that the catch below turns into a return of the already fetched result,
     * without the outputs being filled.
     */
    static public QueryResultLT InitFetchedQuery(CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL[] iFilter, boolean iSecurityModeOption, int iResultsPerPage, Vector oRanges, Vector oListOfPositions, SessionToken iSessionToken)
    {
        CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery");
        QueryResultLT res = null;
        ENOVIMessage[] messages = null;
        try
        {
            ENOVAppCommandFactory factory = new ENOVAppCommandFactory();
            ENOVIAppCommand command ;

            // A null token makes the factory create the command without a session token; the
            // token-less overload relies on this.
            if (iSessionToken != null)
            	command = factory.createCommand("VDQ_InitFetchedQuery",iSessionToken);
           	else
           	    command = factory.createCommand("VDQ_InitFetchedQuery");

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

				// Zero or negative means no paging. For example, 25 is sent as 25, while 0 or -1
				// is sent as MAX_RESULTS (1000000).
				if (iResultsPerPage > 0)
				{
				    CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  iResultsPerPage = " + iResultsPerPage);
				    ((ENOVIBaseCommand) command).setParameter("Param3", iResultsPerPage);
				}
				else
				{
  				    CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery: using MAX_RESULTS = "+MAX_RESULTS);
		    		((ENOVIBaseCommand) command).setParameter("Param3", MAX_RESULTS);
				}


            }
            catch (ENOVDefinitionAlreadyExistsException ide)
            {
                // A parameter name that is already defined aborts before execution, and null is
                // returned.
                System.out.println(ide.getMessage());
                ide.printStackTrace();
                return res;
            }

            // The command runs on the server here. On failure, its messages go to the error dialog
            // and null is returned, so neither output vector is touched.
            if (command.execute() == false)
            {
                messages = command.getMessages();
				displayVPMErrorDialog(messages);
                return res;
            }

            // Retrieving the result
            res = (QueryResultLT) ((ENOVIBaseCommand) command).getStreamableResult("result");

            // The size is only traced. A null result is still returned, and the later reads of
            // result1 to result4 still happen.
            if (res != null)
            {
                int size = res.getSize();
                CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  res size  = " + size);
            }


			// The totals before (result1) and after (result2) security filtering are read for the
			// trace only; neither reaches the caller.
			int totalNumberOfResultsNoSecurity  = ((ENOVIBaseCommand) command).getIntResult("result1");
	   		CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  total results before security = " + totalNumberOfResultsNoSecurity);

			int totalNumberOfResultsSecurity =((ENOVIBaseCommand) command).getIntResult("result2");
			CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  filtered results after applying security = " + totalNumberOfResultsSecurity);

	   		// result3 is the server's list of range strings. It is turned into a String[] sized to
	   		// the list, so an empty list gives a zero-length array, not null.
	   		CATObjectList listOfRanges =((ENOVIBaseCommand) command).getStringListResult("result3");
	   		CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery:  list of ranges = " + listOfRanges);

           	String [] tmpArrayOfStrings = null;
           	tmpArrayOfStrings = new String [listOfRanges.size()];
   			listOfRanges.toArray(tmpArrayOfStrings);

       		CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery - tmpArrayOfStrings.length = " + tmpArrayOfStrings.length);

       		// The array added to oRanges is a separate copy of the one filled from the list.
       		String [] listOfRange = new String[tmpArrayOfStrings.length];
       		System.arraycopy(tmpArrayOfStrings, 0, listOfRange, 0, tmpArrayOfStrings.length);

       		// Exactly one element is appended per successful call. Callers that reuse the vector
       		// will see one element per call.
       		oRanges.addElement(listOfRange);

       		CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery - listOfRanges.length = " + listOfRange.length);

      		// result4 is the server's list of positions, copied into an int[] of the same length
      		// before being handed out.
      		CATIntList listOfPositions =((ENOVIBaseCommand) command).getIntListResult("result4");

    		int[] listOfPositionsTmp  = new int  [listOfPositions.size()];

    		CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery - listOfPositions' size = " + listOfPositionsTmp.length);

    		listOfPositions.toArray(listOfPositionsTmp);

    		// Logs every position with its index, so a long list gives one trace line per entry.
    		for (int i = 0; i < listOfPositionsTmp.length; i++)
    		{
    			CommandTrace.println("VRO: VDQ_FetchedQuery.InitFetchedQuery - listOfPositions["+i+"] = " + listOfPositionsTmp[i]);
    		}

    		// The positions array is appended only after the ranges. If anything fails in between,
    		// oRanges may hold its element while oListOfPositions does not.
    		oListOfPositions.addElement(listOfPositionsTmp);

            return res;
        }
        catch (Exception e)
        {
            // Any exception, including a failed cast of the streamed result, is printed. res is
            // then returned, which is non-null when the failure happened after the result was
            // retrieved.
            e.printStackTrace();
            return res;
        }
        catch (Throwable throwable)
        {
            // Errors and other throwables are also absorbed, so a caller never sees an exception
            // from this method.
            throwable.printStackTrace();
            return res;
        }
    }

    /**
     * Same as the token version, with a null session token, so the command is created without one.
     */
    static public QueryResultLT InitFetchedQuery(CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL[] iFilter, boolean iSecurityModeOption, int iResultsPerPage, Vector oRanges, Vector oListOfPositions)
    {
    	SessionToken iSessionToken = null;
    	return InitFetchedQuery(iCompoundQueryObject,iFilter,iSecurityModeOption,iResultsPerPage,oRanges,oListOfPositions,iSessionToken);
    }

    /**
     * Fetches one page of a query that was already started. It resends query, filter and security
     * flag as Param0 to Param2, the range strings as Param3 and the position as Param4. It returns
     * the page, or null on any failure.
     */
    static public QueryResultLT ExecuteFetchedQuery(CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL[] iFilter, boolean iSecurityModeOption, String[] iRanges, int iRangePosition, SessionToken iSessionToken)
    {
        CommandTrace.println("VRO: VDQ_FetchedQuery.ExecuteFetchedQuery");
        QueryResultLT res = null;
        ENOVIMessage[] messages = null;

        try
        {
           ENOVAppCommandFactory factory = new ENOVAppCommandFactory();
           ENOVIAppCommand command;

           if (iSessionToken != null)
	           command = factory.createCommand("VDQ_ExecuteFetchedQuery",iSessionToken);
           else
	           command = factory.createCommand("VDQ_ExecuteFetchedQuery");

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

               CommandTrace.println("VRO: VDQ_FetchedQuery.ExecuteFetchedQuery:  iRange = " + iRanges);
               // The range array is wrapped in a CATStringList because the command takes Param3 as
               // a string list, not as a Java array.
               CATStringList listOfRanges = new CATStringList(iRanges);
               ((ENOVIBaseCommand) command).setParameter("Param3", listOfRanges);

               // The position is sent unchecked; any range check happens only on the server side.
               CommandTrace.println("VRO: VDQ_FetchedQuery.ExecuteFetchedQuery: iRangePosition = " + iRangePosition);
               ((ENOVIBaseCommand) command).setParameter("Param4", iRangePosition);
           }
           catch (ENOVDefinitionAlreadyExistsException ide)
           {

               System.out.println(ide.getMessage());
               ide.printStackTrace();
               return res;
           }

           // On server failure, the messages are shown and null is returned.
           if (command.execute() == false)
           {
               messages = command.getMessages();
			   displayVPMErrorDialog(messages);
               return res;
           }

           // Retrieving the result
           res = (QueryResultLT) ((ENOVIBaseCommand) command).getStreamableResult("result");

           // As in the init call, the size is only traced, and a null result is passed on
           // unchanged.
           if (res != null)
           {
               int size = res.getSize();
               CommandTrace.println("VRO: VDQ_FetchedQuery.ExecuteFetchedQuery: size of results = " + size);
           }

           return res;
        }
        catch (Exception e)
        {
            // Exceptions, errors and throwables are printed and swallowed, and the result reached
            // so far (normally null) is returned.
            e.printStackTrace();
            return res;
        }

        catch (Throwable throwable)
        {
            throwable.printStackTrace();
            return res;
        }
    }

    /**
     * Token-less overload that passes a null session token.
     */
    static public QueryResultLT ExecuteFetchedQuery(CompoundQueryObject iCompoundQueryObject, DescriptionFilterIDL[] iFilter, boolean iSecurityModeOption, String[] iRanges, int iRangePosition)
    {
 		SessionToken iSessionToken = null;
 		return ExecuteFetchedQuery(iCompoundQueryObject, iFilter, iSecurityModeOption, iRanges, iRangePosition,iSessionToken);
    }

    /**
     * Builds one text from all server messages and shows it as a non-acknowledged message. It is
     * synchronized on the class, so concurrent failures do not interleave their dialogs. The
     * message type comes from the first message's severity: 0 or 1 gives type 2, and anything
     * higher, such as 2, gives type 1. An empty array shows the common "Stack_Empty_err_msg" text
     * as type 1 instead.
     */
    private static final synchronized void displayVPMErrorDialog(
	ENOVIMessage[] messages) {
	boolean showSource = false ,vIsHang =false;

	try {
	    ExtendedProperties EP = null;
	    Properties P2 = null;
	    String vSource = null;
	    // The properties file is read again on each call, so a change to set_source_display
	    // applies to the next dialog.
	    EP = new ExtendedProperties("VPM_ErrorManager.properties");
	    P2 = EP;
	    vSource = P2.getProperty("set_source_display");
	    // Only the exact lowercase value "on" turns on source details. A missing key gives null,
	    // and equals then simply returns false.
	    if ("on".equals(vSource))
		showSource = true;
	    P2 = null;
	    EP = null;
	} catch (java.io.IOException e) {
	    // Without the file, messages are shown without source details.
	    showSource = false;
	    System.out.println("\n!!! Properties file VPM_ErrorManager.properties not found !!!\n");
	    e.printStackTrace();
	}
	java.lang.StringBuffer sb = new java.lang.StringBuffer();
	boolean isError = false;
	boolean severityError = false;

	// messages must be non-null. A null array throws here, and the calling method's catch absorbs
	// it.
	int size = messages.length;

	if (size > 0) {
	    int severity = messages[0].getSeverity();
	    if (severity == 2)
		severityError = true;

	    for (int i = 0; i < size; i++) {
		if (messages[i].getSeverity() == 2) {
		    isError = true;
		}

		// With source details on, each entry reads as, for example, "msg\nfile : X.cpp\nline :
		// 42\n". Without them, each entry is just "msg\n".
		if (showSource)
		    sb.append(messages[i].getMessage()).
			append("\nfile : ").append(messages[i].
						    getFileName()).
			       append("\nline : ").append(messages[i].
							    getFileLineNumber());
		else
		    sb.append(messages[i].getMessage());

		sb.append("\n");
	    }

	    // the message type depends on the severity of the first message
	    if (severity <= 1)
		CommonSupport.sendNonAckMessage(2, sb.toString());
	    else
		CommonSupport.sendNonAckMessage(1, sb.toString());
	} else {
	    // Reading vpm_CommonRB is what first loads the nested language class, so its bundle is
	    // created only when an empty message array occurs.
	    CommonSupport.sendNonAckMessage(1, VDQ_VpmQueryLanguage.vpm_CommonRB.getString("Stack_Empty_err_msg"));
	}
    }

 /**
  * Holds one Language instance for the "vpm_messages" bundle in zone "VPMZoneCATlet", created when
  * the class is first used. It exposes the "Common_messages" resource bundle that the error dialog
  * reads its empty-stack text from.
  */
 private static class VDQ_VpmQueryLanguage extends Language {
	 VDQ_VpmQueryLanguage(String appBundle, String zone) {
		 super(appBundle, zone);
	 }
	 static VDQ_VpmQueryLanguage instance = new VDQ_VpmQueryLanguage("vpm_messages", "VPMZoneCATlet");

	 public static PropertyResourceBundle vpm_CommonRB = instance.createResourceBundle("Common_messages");
 }

}
