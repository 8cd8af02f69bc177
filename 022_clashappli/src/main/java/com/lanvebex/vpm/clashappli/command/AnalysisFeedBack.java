package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.SwingWorker;
import com.lanvebex.vpm.clashappli.model.JobManagerModel;
import com.lanvebex.vpm.clashappli.view.ClashAnalysisStatusPanel;

/**
 * Provides a swing worker thread that will feed back the information coming from
 * a clash workspace.
 *
 */
public class AnalysisFeedBack extends SwingWorker {

    private static Trace TRACE = Trace.getInstance("ClashThread");

    // Maximum number of status checks; once reached, the watching stops and
    // the last known status of the analysis is displayed.
    private static long MAXTRIES = 100;
    
    /**
     * Both delays are in milliseconds and are passed to Thread.sleep unchanged.
     */
    private long _startDelay = 0;
    private long _checkDelay = 0;      
    
    private AnalysisObject _theAnalysisToWatch = null;

    /**
     * AnalysisFeedBack Constructor.
     * @param aNewItem the analysis to watch
     * @param startDelay delay before the first check (ms)
     * @param checkDelay delay between two checks (ms)
     * <BR>
     */
    public AnalysisFeedBack(AnalysisObject aNewItem, long startDelay, long checkDelay) {
        super("AnalysisFeedBack");
        
        _startDelay = startDelay;
        _checkDelay = checkDelay;
        
        _theAnalysisToWatch = aNewItem;
        
           
    }
    
    protected void finalize(){
        TRACE.println(" AnalysisFeedBack.finalize");

    }
    
    /**
     * Do the work.
     * @return Object <BR>
     */
    public Object construct() {
        TRACE.println(" AnalysisFeedBack.construct");
        try {
        
          TRACE.println(" Wait for "+(_startDelay/1000)+" (s) ...") ;
          Thread.sleep(_startDelay);

          TRACE.println( "");

          // 
          // Log into the analysis job manager
          //
          JobManagerModel JMM =
            JobManagerModel.CreateJobManagerModel(_theAnalysisToWatch.GetClashServerInfos());

         // 
         // Go and check the status of the job until it is done on the server side.
         //

        boolean stop = false;
          int retIdx = 0;
          long sleepingIter = 1;
          while(!stop){
        	 // Reset on each pass. It stays -1 unless the watched analysis appears in this pass's
        	 // server list.
        	 int IndexToShow = -1;
                

             // Retrieve the list of analysis on the server and match them to the one we want retrieve the status
             AnalysisObject[] AOArray = JMM.GetJobsList();
             if(null != AOArray){
                int arrSize = AOArray.length;
                TRACE.println("Number of analysis on the server: " +arrSize );
                for (retIdx = 0; retIdx < arrSize ; retIdx++) {
                    AnalysisObject aAO = AOArray[retIdx];
                   // A match is decided by AnalysisObject.equals. Polling stops only when a
                   // matching analysis reports completed.
                   if( _theAnalysisToWatch.equals(aAO) ){
                        TRACE.println("We retrieved the analysis...");
                        IndexToShow =retIdx;
                        if(aAO.IsItCompleted()){
                           stop = true;
                           break;
                        }
                    }
                }// For each analysis
            } // If AOArray not empty
            // The status panel is shown only when the completed analysis was found in this pass.
            if((stop == true) && (-1 != IndexToShow)){
              ClashAnalysisStatusPanel jp = new ClashAnalysisStatusPanel(CommonSupport.getMainFrame(), AOArray[IndexToShow]);
              jp.setBounds(430,300,500,250);
              jp.setVisible(true);                                  
            }            

             // Sleep for checkDelay milliseconds and retry to check its status
             TRACE.println( " Wait for "+(_checkDelay/1000)+" (s) ...") ;
             // This sleep also runs on the pass that found the job completed, before the loop
             // exits.
             Thread.sleep(_checkDelay);
             sleepingIter++;
             // sleepingIter starts at 1, so at most 99 checks are made. With the 30 s and 20 s
             // delays from VPMClashServices, that is about 30 + 99 × 20 = 2010 s before giving up.
             if(sleepingIter >= MAXTRIES){
                TRACE.println( "Max tries reached... stop the analysis...");
                 stop = true;   // force the Thread to stop!
                 
                // If the analysis was found on the final pass, its last known status is shown even
                // though it is not completed. Otherwise nothing is displayed.
                if(-1 != IndexToShow){
                  ClashAnalysisStatusPanel jp = new ClashAnalysisStatusPanel(CommonSupport.getMainFrame(), AOArray[IndexToShow]);
                  jp.setBounds(430,300,500,200);
                  jp.setVisible(true);
                }
             }             
        }// While not stopped
       
      } catch (InterruptedException iEx) {
        // An interrupted sleep ends the watch with a message. construct always returns null.
        CommonSupport.sendNonAckMessage(1, "Error in the sleep");
      }
      return null;
    }
}
