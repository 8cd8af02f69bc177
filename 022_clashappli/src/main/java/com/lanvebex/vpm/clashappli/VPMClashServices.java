package com.lanvebex.vpm.clashappli;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.clashappli.command.AnalysisFeedBack;
import com.lanvebex.vpm.clashappli.command.AnalysisObject;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashServerObj;
import com.lanvebex.vpm.clashappli.model.ClashServicesProxy;
import com.lanvebex.vpm.clashappli.util.ClashServerInfo;
import com.lanvebex.vpm.clashappli.util.Convert;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class provides common and useful services for the VPM Clash Application.
 * Especially retrieves and managed attributes of settings.
 *
 */
public class VPMClashServices {
  /**
   * These fields are static, so every VPMClashServices instance shares one clearance, one unit and
   * one command flag. The defaults are a clearance of 1 and unit "m" until the settings are read.
   */
  private static Trace TRACE            = Trace.getInstance   ("ClashTrace");
  private static Float _clashClearance = new Float(1);
  private static String _clashClearanceUnit = "m";
  private static boolean _enableCommands = false;
  /**
   * Set once the first read starts and never cleared, so the settings are fetched at most once per
   * JVM, even if that first read fails.
   */
  private static boolean _readSetting = false;

    /**
     * This method creates a VPMClashServices instance, which reads the
     * ClashClearance and ClashClearanceUnit settings.<BR>
     * @return ClashRef instance
     */
    public static VPMClashServices getClashServices() {
        TRACE.println("VPMClashServices.getClashServices");

        // Each call builds a new instance, but only the first construction actually reads the
        // settings; later ones return at once.
        VPMClashServices ClashRef = null;

        ClashRef = new VPMClashServices();

        return ClashRef;
    }
    
  /**
   * Constructor
   */
  VPMClashServices() {
  	
    TRACE.println("VPMClashServices.VPMClashServices");

        TRACE.println("Read the settings...");
        
        // Read the Clash settings:
        // -Retrieve clashClearance value
        // -retrieve _clashClearanceUnit value
        // -retrieve if commands are enable or not
        try{
        	readClashVPMSettings();
        	TRACE.println("Settings OK");
        }
        catch(Exception e)
        {
        	// Any failure, including a bad cast on a value, lands here. The clearance is reset to
        	// 1.00 and the unit to "?" so callers can tell the unit is unknown. _enableCommands
        	// keeps whatever it held, false unless a YES was already parsed.
        	TRACE.println("Error while reading settings!");
        	TRACE.println("Exception message: " + e.getMessage());

        	// Set default value
        	_clashClearance = Convert.ConvertToNum(new String("1.00"),".");
        	TRACE.println("Using" + _clashClearance +"as clearance parameter default value.");
        	
        	TRACE.println("The server current working unit is unknown!");
    		
        	_clashClearanceUnit = "?";   		
        }

    return;
  }


    /**
     * This method retrieves the clash clearance and Unit from the VPMSettings structure
     * @throws Exception <BR>
     */
    private void readClashVPMSettings() throws Exception {
        TRACE.println("VPMClashServices.readClashVPMSettings BEGIN");
        
        // A later construction returns here and keeps the values from the first read, whether that
        // read succeeded or fell back to the defaults.
        if (true == _readSetting)
        	return;
        else
        	_readSetting = true;

        int returnCode = -1;
        Vector keys = new Vector();
        Vector values = new Vector();

        // Reading Clash ENOVIAClashClearance
        TRACE.println("Calling ClashServicesProxy readClashSettings...");
        ClashServicesProxy clashProxy = new ClashServicesProxy();

        // keys and values are filled in place by the proxy. A non-zero code, an empty list or
        // lists of unequal length raise an exception, and the constructor then applies the
        // defaults.
        returnCode = clashProxy.readClashSettings (keys, values);

        // ENOVIA_E_OK == 0
        if ( returnCode != 0 || keys == null  || values == null || keys.size() == 0 || values.size() == 0 || keys.size() != values.size()) {
        	TRACE.println("Error in reading the ENOVIAClash settings.");
        	throw new Exception("Error in reading ENOVIAClash.VPMSettings file!");
        }
    	TRACE.println("Call to ReadClashSettings successful.");
    	
    	int size = keys.size();
    	
    	// Every entry but the last is traced as a String. The last entry is cast to Double below,
    	// so the settings list must end with the clearance value or the read fails with
    	// ClassCastException.
    	for (int i=0 ; i < (size - 1) ; i++){
      		TRACE.println("Settings ["+ i +"] : <" 	+ ((String)keys.elementAt(i)) + 
      				"> \t <" +    ((String)values.elementAt(i)) +
      				"> ");
      	}
      	// The last setting holds a Double value
      	TRACE.println("special treatment for ENOVIAClashClearance");
      	int i = size - 1 ;
    	TRACE.println("Settings ["+ i +"] : <" 	+ ((String)keys.elementAt(i)) + 
				"> \t <" +    ((Double)values.elementAt(i)) +
				"> ");
    	
      // The Settings are there; let's check ClashClearance is there too.
      for (int j = 0; j < size; j++) {
      	// The clearance value must be a Double and the other values Strings. The double is
      	// narrowed to Float, so it may lose precision. Unknown keys are ignored, and if a key
      	// appears twice the later entry wins.
      	if ((((String)keys.elementAt(j)).equals("ENOVIAClashClearance"))) { 
            TRACE.println("ENOVIAClashClearance retrieved.");
      		double dValue = ((Double)values.elementAt(j)).doubleValue();
      		_clashClearance = new Float(dValue);
            TRACE.println("Value of ENOVIAClashClearance: " + _clashClearance +".");
      	} else if ((((String)keys.elementAt(j)).equals("ENOVIAClashClearanceUnit"))) {
            TRACE.println("ENOVIAClashClearanceUnit retrieved.");
            _clashClearanceUnit = new String(((String)values.elementAt(j)));
            TRACE.println("Value of ENOVIAClashClearanceUnit: " + _clashClearanceUnit +".");
      	} else if ((((String)keys.elementAt(j)).equals("ENOVIAEnableCommands"))){  
          String aBooleanAsAString = new String(((String)values.elementAt(j)));
          TRACE.println("Value of the ENOVIAEnableCommands: >" + aBooleanAsAString +"<.");
          // Only the exact, case-sensitive "YES" enables commands. Nothing here sets the flag back
          // to false.
          if(aBooleanAsAString.equals("YES")){
              _enableCommands = true;
          }
        }
      }  	
    return;
  }


    /**
     * This method retrieves whether the commands are enabled or disabled
     * @return value of the flag <BR>
     */
    public static boolean clashAnalysisCommandEnable() {
        TRACE.println("clashAnalysisCommandEnable.GetClashRef");
        // Reflects the settings only after a VPMClashServices has been constructed; before that it
        // returns the default false.
        return _enableCommands;
    }

    
  
  /**
   * Return ClashClearance value.<BR>
   * @return Float <BR>
   */
  public Float getClashClearance() {
    TRACE.println("VPMClashServices.getClashClearance");
    TRACE.println("valeur de _clashClearance:" + _clashClearance);
    return _clashClearance;
    }

  /**
   * Return ClashClearance Unit.<BR>
   * @return String <BR>
   */
  public String getClashClearanceUnit() {
    TRACE.println("VPMClashServices.getClashClearanceUnit");
    return _clashClearanceUnit;
  }

    /**
     * This method builds a single message string from a String vector. This allows
     * passing a Vector into a popup message.<BR>
     * @param Vector
     * @param int
     * @return String <BR>
     */
    public String buildLogMessage(Vector theMessageVector, int index) {
        TRACE.println("VPMClashServices.buildLogMessage");
        StringBuffer SB =new StringBuffer();


        int indexLen = theMessageVector.size();
        // Concatenation starts at index with no separators added. An index at or past the end
        // gives "", and every element must be a String.
        for (int i = index ; i < indexLen ; i++){
            String tmpStr = (String)theMessageVector.elementAt(i);
            SB.append(tmpStr);
        } // for

        String ToLog = SB.toString();

        TRACE.println("Message to log:") ;
        TRACE.println("===============") ;
        TRACE.println(ToLog) ;
        TRACE.println("===============") ;
        TRACE.println( "VPMClashServices.buildLogMessage END");

        return ToLog;
    }

    /**
     * This method displays a multi-line message into a dialog Box. The purpose is to
     * show the clash report that can be long.<BR>
     * @param Vector
     */
    public void displayReportMessage(Vector theMessageVector) {
        TRACE.println("VPMClashServices.displayReportMessage");

        String theReportTitle = VpmLanguage.VPMClashRB.getString("clash.report.Title");

    	TRACE.println("Report panel title" + theReportTitle );
        
        if((null == theReportTitle) || (0 == theReportTitle.length())){
        	TRACE.println("Give a default value to ReportTitle");
        	theReportTitle = "Clash Analysis Report";
        }

        DialogBox theReportDialog = new DialogBox(CommonSupport.getMainFrame(), theReportTitle);
        theReportDialog.setName("ClashReportDialog");
        theReportDialog.setButtonsCombination(3);

        // Create the text area
        // Create the Scrollable Pane
        JTextArea TA = new JTextArea(60, 40);
        TA.setEditable(false);
        TA.setMargin(new  Insets(20,20,20,20));
        JScrollPane theTSP = new JScrollPane(TA);
        theTSP.setBorder(BorderFactory.createLoweredBevelBorder());
        theTSP.setPreferredSize(new Dimension(500,400));
        theTSP.validate();
        
        // Output buffer String vector in the Report window
        int vLen = theMessageVector.size();
        TRACE.println("Number of line to display:" + vLen);
        for (int i =0 ; i <  vLen ; i++){
            // No line break is inserted, so each element must carry its own newline to appear as a
            // separate line.
            TA.append((String)theMessageVector.elementAt(i));
        }
        
        // Attach (add) the JScrollPane to the DialogBox
        theReportDialog.add(theTSP);

        theReportDialog.setResizable(true);

        theReportDialog.setVisible(true);
        theReportDialog.pack();

        TRACE.println( "VPMClashServices.displayReportMessage END");

    } // displayReportMessage

   /**
     * This method starts one feedback thread per job on the server.<BR>
     * @param ClashJobObjSeqHolder
     */
    public void startAnalysisFeedbacks(ClashJobObjSeqHolder jobsFromServerHolder) {
        TRACE.println( "VPMClashServices.startAnalysisFeedbacks START");

    if(null == jobsFromServerHolder){
        TRACE.println( "ERROR: The analysis job list is empty...");
        return ;
    }
    
    int listLength = jobsFromServerHolder.value.length;
    TRACE.println( "The number of job to watch is "+ listLength );
              
    // Initialize the start and check Delay:
    // Start the Thread after (startDelay) seconds then check job status
    // every checkDelay (seconds) until the job is done.
    long startDelay = ((long)(30* 1000));
    // Delays are in milliseconds: 30 000 ms (30 s) before the first status check, then 20 000 ms
    // between checks.
    long checkDelay = ((long)(20* 1000));
    
     // For all job jobsFromServerHolder.value.length
     for(int i =0; i < listLength; i++){

         TRACE.println("Job : " + (i+1) + "/"+listLength);

         // Start a thread for each job to monitor the server status
         ClashServerObj theClashServerObj = jobsFromServerHolder.value[i].clashServer;
         // A job with no server object gets no watcher; the loop moves on to the next job.
         if(null == theClashServerObj) {
             TRACE.println("Cannot read the clash server information");
         }
         else {
         
             // Add this new analysis to the list of job to watch
             String serverMarker = (CorbaServices.convertCorbaStringToString(theClashServerObj.serverMarker));
             String hostName = (CorbaServices.convertCorbaStringToString(theClashServerObj.hostName));
             // The port is narrowed to short for ClashServerInfo, so it must be at most 32767 to
             // keep its value.
             int orbixPort = theClashServerObj.orbixPort;
             ClashServerInfo theClashServerInfo = new ClashServerInfo(serverMarker, hostName, (short)orbixPort);
         
             String JobId = CorbaServices.convertCorbaStringToString(jobsFromServerHolder.value[i].jobId);
         
             String User = CorbaServices.convertCorbaStringToString(jobsFromServerHolder.value[i].user);
         
             // Tell the user something
             TRACE.println(""); 
             TRACE.println("====================================");
             TRACE.println(" Analysis Watcher Info :");
             TRACE.println("====================================");
             TRACE.println(" 1 ) Clash server :");
             TRACE.println("     " +serverMarker +", " + hostName +":" +orbixPort);
             TRACE.println(" 2 ) Job Analysisis :");
             TRACE.println("     ID: '"+JobId+"'");
             TRACE.println("     User: '"+User+"'");            
             TRACE.println("====================================");
             TRACE.println(""); 
         
             TRACE.println(" Before to start the swing buffer...");
             AnalysisObject newAnalysis2 = new AnalysisObject(JobId,User,theClashServerInfo, null);
             // The reference is not kept; each job with a server gets its own AnalysisFeedBack.
             new AnalysisFeedBack(newAnalysis2,startDelay, checkDelay);
             TRACE.println(" After to start the swing buffer...");
             
         }

     } // For each job to monitor
     
    return;
} // startAnalysisFeedbacks

}
