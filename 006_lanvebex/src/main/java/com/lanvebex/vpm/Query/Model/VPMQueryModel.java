/*
 * Runs filtered queries on a background worker and keeps the paging state for their results.
 * runQueryAvecWorker starts at most one RunQueryWorker at a time and records it in queryWorkers.
 * The worker's construct resets paging, reads the page size from the QuerySettings repository,
 * calls VDQ_FetchedQuery.InitFetchedQuery, and turns the returned lower/upper range pairs into one
 * page each. finished then hands the result to addToDataVector and, once no worker remains, calls
 * setDataResults. Page navigation goes through fetchMoreResults, which moves currentPage,
 * recenters the five-slot window in currentPages and loads that page with fetchPage.
 */
package com.lanvebex.vpm.Query.Model;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAttributeFilterModel;
import com.lanvebex.vpm.base.util.DefineFilterUtil;
import com.lanvebex.vpm.base.util.DefineFilterUtilBase;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.VDQ_FetchedQuery;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Date;
import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * The VPM Query Model
 * This Class provides means to run queries from client interfaces
 */
public class VPMQueryModel extends VPMQueryModelBase
{
    //Traces
    private ENOVTrace QueryTrace    = ENOVTrace.getInstance("Performance");
    /**
     * Static, so every model instance and the nested worker write to one shared "Query_Trace"
     * trace.
     */
    public  static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");

    //Worker repository
    private Vector queryWorkers     = new Vector();
    
    /**
     * Set to 0 by the worker before each query and to 1 once the server returns usable ranges, so
     * 0 means no page has been selected yet.
     */
    private int          currentPage    = 0;
    /**
     * Each page is one lower/upper range pair from the server, so this is half the length of
     * listOfRanges, or 0 when no ranges came back.
     */
    private int          totalPages     = 0;
    private int          totalResults   = 0;
    private int          returnedTotalResults = 0;
    /**
     * Used as the page size when MAX_RESULTS_PER_PAGE reads below 1.
     */
    private final int    MAX_RESULTS    = 1000000;
    private SettingRepository settings;
    private QueryResultLT res;
    private QueryResultLT cumulativeRes;
    /**
     * Sizes the visible page window and is also the jump used by the Previous and Next navigation
     * in fetchMoreResults.
     */
    private final int    MAX_PAGE_SLOTS = 5;
    /**
     * Window of page numbers shown to the user, with the current page in the middle slot, index 2.
     * A 0 in a slot means there is no page there.
     */
    private int          currentPages[] = new int[MAX_PAGE_SLOTS];
    
    /**
     * Filled in step with listOfLowerLimitRange, so index k of the two vectors holds the bounds of
     * page k+1.
     */
    private Vector       listOfUpperLimitRange = new Vector();
    private Vector       listOfLowerLimitRange = new Vector();
    /**
     * Static, so one DefineFilterUtil instance is shared by all models and returned by
     * getFilterUtil.
     */
    protected static DefineFilterUtilBase _filterUtil = new DefineFilterUtil();

    //Constructor
    public VPMQueryModel (String curapp, String host)
    {
        super(curapp, host);
    }

    /**
     * Has an empty body, so calling it on this model does nothing.
     */
    protected  void connectToServer(String host)
    {

    }

    /**
     * Runs the "VDO_GetBaseType" command with the type as Param0 and reads its "result" string. A
     * failed command shows the returned messages in an error dialog.
     */
    public static String getBaseType(String type)
    {
        String baseType = "";

                try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_GetBaseType");
            ((ENOVIBaseCommand)cmd).setParameter("Param0",type);
            if(cmd.execute())
                baseType = ((ENOVIBaseCommand)cmd).getStringResult("result");
            else
            {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
        }
        catch(Exception ee)
        {
            // Any exception is only printed, and the caller still gets the empty string.
            ee.printStackTrace();
        }

        // Empty unless the command executed successfully.
        return baseType;
    }
    protected ENOVIAppCommand createCommand(String commandName)
    {
        return ENOVAppCommandFactory.createCommand(commandName);
    }

    protected VPMNLSAttributeFilterModel getAttributeFilterModel()
    {
        return VPMNLSAFMFactory.getAttributeFilterModel();
    }

    protected DefineFilterUtilBase getFilterUtil()
    {
        return _filterUtil;
    }

    // cleanup() method
    // -------------------------------------
    public void cleanup()
    {
        super.cleanup();
        // Workers are dropped without being interrupted. Emptying the vector is what lets
        // runQueryAvecWorker accept the next query.
        queryWorkers.removeAllElements();
    }

    // helper method-
    // -------------------------------------
    protected void displayVPMErrorDialog(ENOVGeneralException e)
    {
        VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
    }

    // more helper methods
    // --------------------------------------------------------------------

    protected void displayErrorMessages(ENOVIMessage messages[])
    {
         VpmUtilities.displayVPMErrorDialog(messages);
    }

    protected String convertAnyToString(Any any)
    {
        return VpmUtilities.convertAnyToString(any);
    }

    protected String[] convertSequenceToStringArray(Any any)
    {
        return VpmUtilities.convertSequenceToStringArray(any);
    }

    protected Any convertStringSeqToAny(String l_stringSequence[])
    {
        return VpmUtilities.convertStringSeqToAny(l_stringSequence);
    }

    protected Any convertStringToAny(String l_String)
    {
        return VpmUtilities.convertStringToAny(l_String);
    }
	
    protected void runQueryAvecWorker( DescriptionFilterIDL[] listOfFilters )
    {
        // Diagnostic dump only: for every filter, description and operand it prints the attribute,
        // type, operator and operand values when VPMAttribTrace is on.
        if( VPMAttribTrace.getActive() )
        {
            for( int i=0; i<listOfFilters.length; i++ )
            {
                for( int j=0; j<listOfFilters[i].description.length; j++ )
                {
                    VPMAttribTrace.println( "VPM : runQuery -> filter for "+listOfFilters[i].name+", attributename = "+
                                            listOfFilters[i].description[j].filterAttribute.attributename+", vpmtype = "+listOfFilters[i].description[j].filterAttribute.vpmtype+
                                            " operands length = "+listOfFilters[i].description[j].listOfOperand.length+", JDV->line = "+listOfFilters[i].description[j].line+
                                            ", UUID len = "+listOfFilters[i].description[j].UUID.length );
                    for( int k=0; k<listOfFilters[i].description[j].listOfOperand.length; k++ )
                    {
                        VPMAttribTrace.println( "VPM : runQuery -> operator = "+listOfFilters[i].description[j].filterOperator+", operand["+k+"] = "+
                                                listOfFilters[i].description[j].listOfOperand[k] );
                    }
                }
            }
        }

        // A non-empty queryWorkers means a query is still running, so the new request is rejected
        // with the strPrevQMess message rather than queued.
        if( queryWorkers.size() > 0 )
        {
            QueryTrace.println
                ("VPM : runQuery -> trying to start new query before previous query is finished !");
          CommonSupport.sendNonAckMessage(0, strPrevQMess);
            return;
        }
        else
        {
            QueryTrace.println
                ("VPM : runQuery -> trying to Query on, "+curObj.name);

            // RunQueryWorker's constructor calls startWorker itself, so the background query
            // begins before the worker is added to queryWorkers on the next line.
            RunQueryWorker worker = new RunQueryWorker( this, listOfFilters );
            queryWorkers.addElement( worker );

            QueryTrace.println
                ("VPM : runQuery -> started Query");
        }
    }

    //Waits for query to complete
    //---------------------------
    private void waitForWorker( RunQueryWorker worker, int Index )
    {
        // Blocking counterpart of RunQueryWorker.finished: waits on get() on the calling thread
        // and then applies the same remove-and-complete steps.
        QueryTrace.println
            ("VPM : waitForQuery -> waiting for server to finish query # "+Index);

        // Here, blocks until results are retrieved
        addToDataVector((QueryResultLT)worker.get());

        queryWorkers.removeElement(worker);
        // Results are only published after the last outstanding worker is removed, so partial
        // results are collected by addToDataVector without being shown.
        if( queryWorkers.size() == 0 )
        {
            QueryTrace.println("VPM : waitForWorker -> Query Completed, displaying results");
            queryFinishTime = System.currentTimeMillis();
            setDataResults();
        }
    }
    
	

    /**
     * VPMQueryModel - stopQuery
     *      cancels the worker threads and removes them from the VPMQueryModel::queryWorkers repository
     */
    public void stopQuery()
    {
        RunQueryWorker worker;
        NewSwingWorker newWorker;

        try
        {
             QueryTrace.println("VPM : stopQuery -> trying to stop the query");
             // Each pass takes the head element and removes it, so index 0 is read each time
             // instead of i.
             for( int i=0; i<queryWorkers.size(); i++ )
                {
                    worker = (RunQueryWorker)queryWorkers.elementAt(0);
                    newWorker = worker;
                    newWorker.interrupt();
                    queryWorkers.removeElement(worker);
                }
        }
        catch (Exception sE)
        {
             QueryTrace.println("Exception occured during stopQuery() in VPMQueryModel!");
             sE.printStackTrace();
        }
        finally
        {
            // reset button if the worker is interrupted
            support.firePropertyChange("Query Over", null, null );
        }
    }

    //Worker Objects
    //--------------
    protected static class RunQueryWorker extends NewSwingWorker
    {
        /**
         * The worker writes paging fields, ranges and res directly into this model, and it also
         * removes itself from the model's queryWorkers.
         */
        private final VPMQueryModel model;
        private DescriptionFilterIDL[] listOfFilters;
    
        protected RunQueryWorker( VPMQueryModel model, DescriptionFilterIDL[] listOfFilters )
        {
            super( "VPMQueryModel : RunQueryWorker" );
    
            this.model = model;
            this.listOfFilters = null;
            // The filter array is kept by reference and handed to setCurrentFilters and
            // InitFetchedQuery in construct.
            this.listOfFilters = listOfFilters;
    
            // Starting inside the constructor means creating a RunQueryWorker is enough to launch
            // the query.
            startWorker();
        }
    
        // finalize() method
        // -------------------------------------
        protected void finalize()
        {
        }
    
        /**
         * depart is taken when construct begins and arrivee after setDataResults in finished.
         * Their difference is the total time that gets logged.
         */
        private long depart, arrivee;
        public Object construct()
        {
            depart = (new Date()).getTime();
            // With no model there is nothing to query into, so it prints a notice and returns
            // null.
            if( model==null )
            {
                System.out.println("VPM : Query can not execute, reason being : ");
                System.out.println("VPM : Internal JDK problem with thread!");
                System.out.println("VPM : Please run again");
                return null;
            }
            else if (this==null)
            {
                System.out.println("VPM : Query can not execute, reason being : ");
                System.out.println("VPM : Internal JDK problem with thread!");
                System.out.println("VPM : Please run again");
                return null;
            }
    
            model.QueryTrace.println
            ("VPM : RunQueryWorker -> Query is in progress on, "+model.curObj.name);
    
            // The repository is looked up again for every query, so a changed setting applies to
            // the next run.
            model.settings     = SettingRepository.getRepository("QuerySettings");
    
            try
            {
                //Reads number of results per page.  Values below 1 fall back to MAX_RESULTS
                int maxResultSetting = model.settings.readIntSetting("MAX_RESULTS_PER_PAGE");
                // For example, a setting of 0 gives a page size of 1000000, while 50 gives 50. If
                // reading throws SettingException, resultsPerPage keeps whatever value it already
                // had.
                if (maxResultSetting < 1)
                    model.resultsPerPage = model.MAX_RESULTS;
                else
                    model.resultsPerPage = maxResultSetting;
            }catch(SettingException se)
            {
                VPMQueryTrace.println("VRO: VPMQueryModel / RunQueryWorker / construct - ERROR: SettingsException - will default the results per page to -1 ...");
            }
    
            try
            {
                         if (model.QueryTrace.getActive())
                         {
                            for (int k =0; k < model.curObj.simpleObjects.length; k++ )
                                model.QueryTrace.println
                                ("VPM : RunQueryWorker -> Query curObj.simpleObjects " + model.curObj.simpleObjects[k]);
                         }
    
                // Clears the paging state of the previous query before the new one, so old ranges
                // and page slots cannot remain if this query returns none.
                model.currentPage = 0;
                model.totalPages = 0;
                model.listOfUpperLimitRange.removeAllElements();
                model.listOfLowerLimitRange.removeAllElements();
    
                model.initCurrentPages();
    
                model.setCurrentFilters(listOfFilters);
    
                // Both vectors start empty and are read after InitFetchedQuery, which fills them.
                // Only their first element is used.
                Vector vecRanges = new Vector();
                Vector vecRangePositions = new Vector();
    
    
                    model.res = VDQ_FetchedQuery.InitFetchedQuery(model.curObj, listOfFilters, model.isCaseSensitive, model.resultsPerPage, vecRanges, vecRangePositions);

                if(vecRanges.isEmpty() == false)
                {
                	 model.listOfRanges = (String[])vecRanges.elementAt(0);
                	 
                	 if (model.listOfRanges != null)
                	 {
                	 	for (int x = 0; x < model.listOfRanges.length; x++)
                	 	{
                	 		model.QueryTrace.println("VRO: VPMQueryModel::RunQueryWorker.construct - listofRanges = " + model.listOfRanges[x]);
                	 	}
                	 }
                	 else
                	 	model.QueryTrace.println("VRO:  VPMQueryModel::RunQueryWorker.construct - list of Ranges is NULL!");
                	 
               		// Paging is set up only when at least one bound of the first pair is
               		// non-empty. Otherwise totalPages stays 0 and the window stays all zeros.
               		if(model.listOfRanges != null && model.listOfRanges.length > 0 && (!model.listOfRanges[0].equals("") || !model.listOfRanges[1].equals("")))
                	{
                		
                    	// For example, six range entries give totalPages 3, and setPageParams(1)
                    	// then selects the first page.
                    	model.totalPages = model.listOfRanges.length/2;
             			model.setPageParams(1);
                     	
             			model.listOfUpperLimitRange.removeAllElements();
             			model.listOfLowerLimitRange.removeAllElements();
             			
             			for (int k = 0; k < model.totalPages; k++)
                    	{
                    	 	// Entries alternate lower, upper. With entries a,b,c,d, page 1 spans
                    	 	// a..b and page 2 spans c..d.
                    	 	model.listOfLowerLimitRange.addElement(model.listOfRanges[k*2]);
                    	 	model.listOfUpperLimitRange.addElement(model.listOfRanges[k*2+1]);
                    	 	VPMQueryTrace.println("VRO: VPMQueryModel::RunQueryWorker.construct - [lower]/[upper] = [" + model.listOfLowerLimitRange.elementAt(k) + "]/[" + model.listOfUpperLimitRange.elementAt(k) + "]");
               			}
               			
               	    	// The labels show the bounds of the first page, which is the page just
               	    	// selected.
               	    	model.setRangeLabels(model.listOfRanges[0], model.listOfRanges[1]);
             			
               			if(vecRangePositions.isEmpty() == false)
                            model.listOfRangePositions = (int[])vecRangePositions.elementAt(0); 
                	}

                }
            }catch(Exception e)
            {
                // Any failure records the finish time, sends the crash message with the exception
                // text and returns null, which finished passes on to addToDataVector.
                model.QueryTrace.println
                    ("VPM : RunQueryWorker -> execution, System Exception : "+e );
    
                model.queryFinishTime = System.currentTimeMillis();
    
                CommonSupport.sendNonAckMessage(1, model.strCrashMess + e);
                e.printStackTrace();
    
                return null;
            }
            // res is what get() later yields to finished and waitForWorker.
            return model.res;
        }
    
        /**
         * Adds the value returned by construct: null when the query failed.
         */
        public void finished()
        {
            // get() yields construct's return value here, so a failed query adds null.
            model.addToDataVector((QueryResultLT)get());
            // Locks the worker itself, not the shared vector.
            synchronized(this)
            {
                model.queryWorkers.removeElement(this);
            }
            // Only the last worker to finish publishes results and logs timings.
            if( model.queryWorkers.size() == 0 )
            {
                model.QueryTrace.println("VPM : RunQueryWorker -> Query Completed, displaying results");
                model.queryFinishTime = System.currentTimeMillis();
                long heureAvantInterface = (new java.util.Date()).getTime();
                model.setDataResults();
                arrivee = (new java.util.Date()).getTime();
                // For example, if depart is 1000, the time before setDataResults is 4000 and
                // arrivee is 4500, the total is 3500 ms and the client part is 500 ms.
                long tempsServeurJava = arrivee - depart;
                long tempsInterface = arrivee - heureAvantInterface;
                model.QueryTrace.println("VPMQueryModel total (C++ and Java) : "+tempsServeurJava);
                model.QueryTrace.println("VPMQueryModel client        (Java) : "+tempsInterface);
            }
        }
    }	//---------------------------------------------------------------------------- 

     
    /**
     * Fills only the middle and right slots; slots 0 and 1 keep their zeros from initCurrentPages.
     * For example, with totalPages 3, page 1 gives [0,0,1,2,3], and with totalPages 1 it gives
     * [0,0,1,0,0].
     */
    private void setPageParams(int currentPage)
    {
        VPMQueryTrace.println("VRO: VPMQueryModel / setPageParams");
        this.currentPage = currentPage;
        // When there are no pages, only currentPage changes and the window is left as it was.
        if (totalPages > 0)
        {
            VPMQueryTrace.println("VRO: VPMQueryModel.setPageParams: totalPages > 0");
            currentPages[2] = currentPage;
            if ((currentPage + 1) < (totalPages+1))
                 currentPages[3] = currentPage + 1;
            if ((currentPage + 2) < (totalPages+1))
                currentPages[4] = currentPage + 2;
           
            printCurrentPages();
            
        }
    }
    
    /*******************************************************************************************/

    public int getTotalResults()
    {
        VPMQueryTrace.println("VRO: VPMQueryModel / getTotalResults: totalResults ="+totalResults);
	    return totalResults;
    }

    public void setTotalResults(int totalResults)
    {
        VPMQueryTrace.println("VRO: VPMQueryModel / setTotalResults - setting totalResults to "+totalResults);
	    this.totalResults = totalResults;
    }

    public int getTotalPages()
    {
	VPMQueryTrace.println("VRO: VPMQueryModel / getTotalPages");
	return totalPages;
    }

    public int getCurrentPage()
    {
	VPMQueryTrace.println("VRO: VPMQueryModel / getCurrentPage");
	return currentPage;
    }
	
	
/*******************************************************************************************/	

    private void initCurrentPages()
    {
	VPMQueryTrace.println("VRO: VPMQueryModel.initCurrentpages");
        for (int i = 0; i < MAX_PAGE_SLOTS; i++)
        {
            currentPages[i] = 0;
        }
    }
    
    private void printCurrentPages()
    {
        VPMQueryTrace.println("VRO: VPMQueryModel.printCurrentPages");
        for (int i = 0; i < MAX_PAGE_SLOTS; i++)
        {
            VPMQueryTrace.println("VRO: VPMQueryModel.printCurrentPages page [" + (i+1) + "] = " + currentPages[i]);
        }
    }

    public int[] getCurrentPages()
    {
        VPMQueryTrace.println("VRO: VPMQueryModel / getCurrentPages");
        // Returns the field itself, so the caller sees later window changes and its writes reach
        // the model.
        return currentPages;
    }
        
    /**
     * pageSlotNumber is a 1-based slot in currentPages and takes precedence. With a slot of 0 or
     * less, iPageType must be non-null and is matched against "fetch" plus First, Previous, Next
     * or Last. An unmatched type leaves currentPage as it is and just refetches it.
     */
    public void fetchMoreResults(int pageSlotNumber, String iPageType)
    {
	VPMQueryTrace.println("VRO: VPMQueryModel / fetchMoreResults(int)");
        VPMQueryTrace.println("VPMQueryModel.fetchMoreResults: iPageType "+iPageType);
        VPMQueryTrace.println("VRO: VPMQueryModel.fetchMoreResults - contents of curentPages before adjustments");
        printCurrentPages();
        
		
		if (pageSlotNumber > 0)
		{
			// For example, with the window [7,8,9,10,11], slot 1 selects page 7. An empty slot
			// would select page 0.
			currentPage = currentPages[(pageSlotNumber - 1)];  
		}
		else if (iPageType.startsWith("fetch"))
		{
			if (iPageType.endsWith("First"))
				currentPage = 1;
			else if (iPageType.endsWith("Previous"))
			{
				// Moves back five pages, clamped at 1. For example, from page 4 this gives
				// max(1,-1)=1, with the window [0,0,1,2,3].
				setCurrentPages(Math.max(1, currentPage-MAX_PAGE_SLOTS));
	   		currentPage = currentPages[2];
			}
			else if (iPageType.endsWith("Next"))
			{
	   		// Moves forward five pages, clamped at totalPages. For example, with 12 pages and
	   		// current page 4 this gives page 9, with the window [7,8,9,10,11].
	   		setCurrentPages(Math.min(totalPages, currentPage+MAX_PAGE_SLOTS));
	   		currentPage = currentPages[2];
			}
			else if (iPageType.endsWith("Last"))
		   	currentPage = totalPages;
	   	
		}	
	   // Recenters the window on the chosen page in every case, including a direct slot pick.
	   setCurrentPages(currentPage);
	   VPMQueryTrace.println("VRO: VPMQueryModel.fetchMoreResults - contents of curentPages AFTER adjustments");
	   printCurrentPages();
	   // Replaces res with only the chosen page, as loaded by fetchPage.
	   res = fetchPage(currentPage);
    }

    /**
     * Builds the five-slot window centred on startingPage and zeroes any slot below 1 or above
     * totalPages. For example, with 12 pages, a start of 12 gives [10,11,12,0,0] and a start of 2
     * gives [0,1,2,3,4].
     */
    private void setCurrentPages(int startingPage)
    {
        VPMQueryTrace.println("VRO: VPMQueryModel / setCurrentPages");
        if ((startingPage - 2) > 0)
            currentPages[0] = startingPage-2;
        else
            currentPages[0] = 0;
            
        if ((startingPage - 1) > 0)
            currentPages[1] = startingPage-1;
        else
            currentPages[1] = 0;
        
        currentPages[2] = startingPage;
        
        if ((startingPage + 1) < (totalPages+1))
            currentPages[3] = startingPage+1;
        else
            currentPages[3] = 0;
            
        if ((startingPage +2) < (totalPages+1))
            currentPages[4] = startingPage+2;
        else
            currentPages[4] = 0;
    }

}
