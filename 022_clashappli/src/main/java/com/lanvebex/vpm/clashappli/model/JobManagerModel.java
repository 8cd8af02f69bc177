package com.lanvebex.vpm.clashappli.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.clashappli.command.AnalysisObject;
import com.lanvebex.vpm.clashappli.idl_interfaces.CORBAClashJobSeqHolder;
import com.lanvebex.vpm.clashappli.idl_interfaces.VPM_IClashJobManager;
import com.lanvebex.vpm.clashappli.idl_interfaces.VPM_IClashJobManagerHelper;
import com.lanvebex.vpm.clashappli.util.ClashServerInfo;

import java.util.Calendar;
import java.util.Date;

import org.omg.CORBA.ORB;

/**
 * Holds a CORBA reference to the clash job manager of one clash server. Each public query first
 * goes through IsConnected, which rebinds when the last attempt failed. Server errors are traced
 * and reported as null results rather than thrown.
 */
public class JobManagerModel
    {
  /**
   * Data member for the Job Manager
   */
  private VPM_IClashJobManager  JobMnr;

  /**
   * Data member for the Error Message to display
   */
  private final String ERROR_MESSAGE = "Penetration Management Error";

  /**
   * Data member for the trace
   */
  private static Trace TRACE = Trace.getInstance("ClashModel");

  /**
   * Data member to know if we are connected : 
   * - Try to test Connected in all methods between JobMgr and Clash server
   * - If not connected retry to connect
   */
  private boolean Connected = false;

  /**
   * Specify the max number of retries for OrbixWeb
   */
  int MaxConnectRetries = 100;

  /**
   * Previous max number of retries returned by OrbixWeb
   */
  int MaxConnectRetriesToSave = 5;

  /**
   * information about the clash server server
   */
  private ClashServerInfo ClashServer = null;

  /************************************************************************/
  /* Public methods                                                       */
  /************************************************************************/

  /************************************************************************/
  /*
   * CreateJobManagerModel
   * Create a model connected to the given clash server.
   * Return null if the connection to the clash server failed.
   */
  public static JobManagerModel CreateJobManagerModel( ClashServerInfo ClashServerInfo )
  {
    TRACE.println("JobManagerModel.CreateJobManagerModel()");
    JobManagerModel aJobManagerModel = null;

    aJobManagerModel = new JobManagerModel(  ClashServerInfo.GetServerMarkerName(),
                                             ClashServerInfo.GetHostServerName(),
                                             ClashServerInfo.GetOrbixPort() );
    // ClashServer is still null here, so IsConnected cannot retry. The single bind attempt made in
    // the constructor decides whether a model or null is returned.
    if( false == aJobManagerModel.IsConnected() )
    {
      TRACE.println("ERROR: cannot connect to clash server : ");
      aJobManagerModel = null;
    }
    else
    {
      // Stored only after a successful bind, so IsConnected can later rebind with these settings.
      aJobManagerModel.SetClashServer( ClashServerInfo );
    }

    return aJobManagerModel;
  }

  /************************************************************************/
  /*
   * SetClashServer
   * Set clash server server information
   */
  private void SetClashServer( ClashServerInfo ClashServerInfo )
  {
    TRACE.println("JobManagerModel.SetClashServer()");

    ClashServer = ClashServerInfo;
  }

  /************************************************************************/
  /*
   * JobManagerModel
   * Constructor
   */
  private JobManagerModel(String    ClashServerName,
                          String    HostName,
                          short     OrbixPort 
                         )
  {
    TRACE.println("JobManagerModel.JobManagerModel()");

    // Try to connect to clash server
    connectToServer( ClashServerName,
                     HostName, 
                     OrbixPort);
  }

  /************************************************************************/
  /*
   * getORB()
   * Initialize the ORB with the browser system properties
   */
   
  private ORB getORB()
  {
    String []  Args                        = null;

    // No command-line arguments are given, so the ORB settings come only from the browser's system
    // properties.
    return ORB.init( Args, 
                     BrowserServices.get().getSystemProperties() 
                   );
  }

  /************************************************************************/
  /*
   * connectToServer()
   * Configure OrbixWeb and bind to the clash job manager
   */
  private void connectToServer( String     ClashServerName,
                                String     HostName,
                                short      OrbixPort
                              )
  {
    TRACE.println("JobManagerModel.connectToServer ");

    ORB   aCurrentOrb = null;

    // Written as the string "-1" into IT_CONNECTION_TIMEOUT. The flag below is passed as false to
    // noReconnectOnFailure.
    long    OrbixWebConnectionTimeOut    = -1;
    boolean OrbixWebRetryForConnect      = false;

    try
    {
      aCurrentOrb = getORB();
    
      // The bind name is the server name preceded by a colon, e.g. "Srv" becomes ":Srv".
      String ServantMgrName  = new String( ":"+ClashServerName );
    
      // Both daemon port settings get the same port as text. For example, 1570 is written as
      // "1570" into IT_ORBIXD_PORT and IT_ORBIXD_IIOP_PORT.
      Integer PortNumber = new Integer( OrbixPort );
      TRACE.println("IT_BIND_USING_IIOP: <" + ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).getConfigItem("IT_BIND_USING_IIOP"        ) + ">");
   
      // Read before the two port settings below overwrite them, so the trace shows what the ORB
      // held beforehand.
      String SavedORBIXDaemonPort     = ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).getConfigItem("IT_ORBIXD_PORT");
      String SavedORBIXDaemonIIOPPort = ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).getConfigItem("IT_ORBIXD_IIOP_PORT");
      TRACE.println("IT_ORBIXD_PORT to save     : <" + SavedORBIXDaemonPort     + ">");
      TRACE.println("IT_ORBIXD_IIOP_PORT to save: <" + SavedORBIXDaemonIIOPPort + ">");
 
      // Ports used to call the ORBIXD daemon.
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).setConfigItem("IT_ORBIXD_PORT", PortNumber.toString());
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).setConfigItem("IT_ORBIXD_IIOP_PORT", PortNumber.toString());
    
      // Bind using IIOP unless the "iiop" parameter is "false"
      boolean bOrbixWebBindUsingIIOPConfigParameter = true;
      // Only the exact, case-sensitive value "false" turns IIOP binding off. A missing parameter
      // or any other value keeps it on.
      String  strTheIIOPParameter = CommonSupport.getParameter( "iiop" );
      if( null != strTheIIOPParameter )
      {
        if( true == strTheIIOPParameter.equals( "false" ) )
        {
          bOrbixWebBindUsingIIOPConfigParameter = false;
        }
      }
    
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).setConfigItem("IT_LOCAL_DOMAIN",                 CommonSupport.getLocalDomainName()                               );
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).setConfigItem("IT_CONNECTION_TIMEOUT",           String.valueOf(OrbixWebConnectionTimeOut)                        );
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).setConfigItem("IT_BIND_USING_IIOP",              String.valueOf(bOrbixWebBindUsingIIOPConfigParameter)            ); // default setting is ON (true) when no IIOP parameter is given
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).setConfigItem("IT_USE_BIDIR_IIOP",               String.valueOf(true)                                             );
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).setConfigItem("IT_IMPL_READY_IF_CONNECTED",      String.valueOf(false)                                            );
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).setConfigItem("IT_ACCEPT_CONNECTIONS",           String.valueOf(false)                                            );
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).setConfigItem("IT_IORS_USE_DNS",                 String.valueOf(true)  );
    
      String strConfigTest = ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).getConfigItem("IT_ORBIXD_PORT");
      TRACE.println("IT_ORBIXD_PORT     : <" + strConfigTest + ">");

      strConfigTest = ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).getConfigItem("IT_ORBIXD_IIOP_PORT");
      TRACE.println("IT_ORBIXD_IIOP_PORT: <" + strConfigTest + ">");

      // maxConnectRetries returns the previous limit, which is kept in MaxConnectRetriesToSave.
      // The limit then becomes MaxConnectRetries, 100.
      MaxConnectRetriesToSave = ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).maxConnectRetries( MaxConnectRetries );
      ((IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb).noReconnectOnFailure( OrbixWebRetryForConnect );
    
      TRACE.println("BindingServerName  : <" + ServantMgrName + ">");
      TRACE.println("Hostname  : <" + HostName + ">");
      // Connected is raised before the bind. The catch below lowers it again and clears JobMnr
      // when bind throws a SystemException.
      Connected = true;

      // Bind with the servor
      try
      {
        JobMnr  = VPM_IClashJobManagerHelper.bind(ServantMgrName, HostName , aCurrentOrb );
        TRACE.println("Connexion to clash server OK");
      }
      catch( org.omg.CORBA.SystemException ORBe )
      {
        System.err.println("ERROR: CLASH SystemException: Error in clash server connexion : <" + ORBe.getMessage() + ">");
        ORBe.printStackTrace();
        Connected = false;
        JobMnr    = null;
      }
    }
    finally
    { 
      TRACE.println("JobManagerModel.connectToServer");
    }
  }

  /** ***********************************************************************
  * closeDaemonConnection()
  */
  public boolean closeDaemonConnection() {
    TRACE.println("JobManagerModel.closeDaemonConnection");

    org.omg.CORBA.ORB aCurrentOrb = getORB();
    IE.Iona.OrbixWeb.CORBA.ORB CurrentOrb = (IE.Iona.OrbixWeb.CORBA.ORB)aCurrentOrb;
    IE.Iona.OrbixWeb.CORBA.DaemonMgr[] l_DaemonMgr = null;
    // result stays true when no daemon channel is open. Each close overwrites it, so only the
    // outcome of the last close is kept.
    boolean    result  = true;

    try {
      if (null != CurrentOrb) {
        l_DaemonMgr = CurrentOrb.getDaemonConnections();
      }

      if (null != l_DaemonMgr ) {
        TRACE.println("  INFO: DaemonConnections array size: <" + l_DaemonMgr.length + ">");

        for (int i=0; i< l_DaemonMgr.length; i++) {
          if (null != l_DaemonMgr[i]) {
            TRACE.println("  INFO: l_DaemonMgr[" +  i + "] is not null.");
            TRACE.println("  INFO: connection to daemon description    : <"+((IE.Iona.OrbixWeb.CORBA.BaseObject)l_DaemonMgr[i]).toString() + ">");

            if (((IE.Iona.OrbixWeb.CORBA.BaseObject)l_DaemonMgr[i])._hasValidOpenChannel()) {
              TRACE.println("  INFO: Closing connection to daemon on host: <"+((IE.Iona.OrbixWeb.CORBA.BaseObject)l_DaemonMgr[i])._host() + ">");
              result = CurrentOrb.closeConnection(l_DaemonMgr[i]);
              TRACE.println("  INFO: connection to daemon closed.");
            }
            else TRACE.println("  INFO: connection to daemon already closed.");
          }
          else TRACE.println("  INFO: l_DaemonMgr[" +  i + "] is null.");
        }
      }
      else TRACE.println("  INFO: l_DaemonMgr is null.");
      
      // Connected takes that outcome. When it is false, the next public query goes through
      // IsConnected and rebinds.
      Connected = result;
    }
    finally
    { 
      TRACE.println("JobManagerModel::closeDaemonConnection");
    }

    return Connected;
  }

  /************************************************************************/
  /*
   * getJobManagerOrbixPtr()
   * Call to get the reference on the job Manager 
   * (We need that if we want to call directly methods on the job manager (without
   * using the JobManager Model)
   */
  public VPM_IClashJobManager getJobManagerOrbixPtr()
    {
    TRACE.println("JobManagerModel.getJobManagerOrbixPtr ");

    return JobMnr;
  }

  /************************************************************************/
  /*
   * CheckJobsForTimeOut()
   * Try to connect to clash server and then call the CheckJobsForTimeOut method of
   * the Manager
   */
  public void CheckJobsForTimeOut()
    {
    TRACE.println("JobManagerModel.CheckJobsForTimeOut");

    // If A time out occured for one or more analysis
    // Recompute their analysis or their ending time or their status
    // (Connection is verified ...)
    if (IsConnected() == true)
    {
      try
      {
        // A SystemException is only traced and Connected stays true, so later calls keep using the
        // same JobMnr instead of rebinding.
        JobMnr.CheckJobsForTimeOut();
      }
      catch( org.omg.CORBA.SystemException ORBe)
      {
        TRACE.println("JobManagerModel.CheckJobsForTimeOut SystemException");
        ORBe.printStackTrace();
      }
    }
  }

  /************************************************************************/
  /*
   * GetJobStatus
   * Return the status of the analysis.
   */

  public String GetJobStatus( AnalysisObject analysisobject )
  {

    TRACE.println("JobManagerModel.GetJobStatus");

    // Stays null when no connection can be made or when the server call throws a SystemException.
    String JobStatus = null;
    NlsStringHolder JobStatusHolder = null;
    NlsString JobId = null;

    // Try to connect to clash server
    if (IsConnected() != true)
    {
      return JobStatus;
    }

    try                 
    {    
      // Transform the id of the analysis into an NLSString
      byte[] bytes = analysisobject.GetAnalysisID().getBytes();
      // getBytes() without a charset encodes the ID with the platform default charset.
      JobId = new NlsString( bytes );   
      TRACE.println("Get the status of the analysis : " +JobId.toString());

      // Ask the Manager the status of the job
      JobStatusHolder = new NlsStringHolder();
      JobMnr.GetJobStatus( JobId, JobStatusHolder);

      // Return the status of the job under a string
      JobStatus = JobStatusHolder.toString();
      TRACE.println("The status is : " +JobStatus);
    }
    catch( org.omg.CORBA.SystemException ORBe)
    {
      TRACE.println("JobManagerModel.GetJobStatus SystemException");
      ORBe.printStackTrace();
    }
    return JobStatus;
  }


  /************************************************************************/
  /*
   * getJobsList
   * Return the list of analysis saved on the server
   */
  public AnalysisObject[] GetJobsList()
    {

    TRACE.println("JobManagerModel.GetJobsList");

    AnalysisObject[] theAnalysis = null;
    CORBAClashJobSeqHolder CORBA_jobSeqHolder = null;
    AnalysisObject analysis_i = null;

    String strAnalysisID = null;
    String strAnalysisStatus = null;
    Date starting_date = null;
    Date creation_date = null;
    Date ending_date = null;
    int    iProcessId = 0;
    Calendar calendar = null;

    // Try to connect to clash server
    if (IsConnected() != true)
    {
      // Returns null, not an empty array, when no connection can be made. An empty job list from
      // the server gives a zero-length array.
      return theAnalysis;
    }

    try
    {    
      // Call the manager to get the list of the clashJobs
      CORBA_jobSeqHolder      = new CORBAClashJobSeqHolder();
      JobMnr.GetJobsList(     CORBA_jobSeqHolder);

      // For all the jobs : 
      // create an analysis object from the CORBA job description
      // and put this AnalysisObject into the array
      int NumAnalysis = CORBA_jobSeqHolder.value.length;
      TRACE.println("The number of jobs is :" + NumAnalysis);
      // The array is sized before the loop. If a SystemException stops the loop midway, the caller
      // gets the array with null entries from the failing index on.
      theAnalysis = new AnalysisObject[NumAnalysis];
      for (int i=0; i < NumAnalysis; i++ )
      {
          TRACE.println("Analysis : " + i + "/" + NumAnalysis);
          TRACE.println("---------------");

          // Convert the CORBA string into String
          strAnalysisID = CorbaServices.convertCorbaStringToString( CORBA_jobSeqHolder.value[i].jobId );
          strAnalysisStatus = CorbaServices.convertCorbaStringToString( CORBA_jobSeqHolder.value[i].status );
          // Clear local variables
          starting_date = null;
          creation_date = null;
          ending_date   = null;

          // Get current calendar date
          calendar = Calendar.getInstance();

          // Add starting date if clash job is started
          if (null != CORBA_jobSeqHolder.value[i].startDate)
          {
              // Calendar months are zero-based, so the server month is taken as 1-based and
              // shifted: 3 becomes 2, which is Calendar.MARCH. The fields are read in the default
              // time zone, hence the "(local)" traces. This six-field set leaves the millisecond
              // field from getInstance untouched, so every date built here carries the
              // milliseconds of the moment the calendar was created.
              calendar.set(CORBA_jobSeqHolder.value[i].startDate.year,
                           CORBA_jobSeqHolder.value[i].startDate.month -1,
                           CORBA_jobSeqHolder.value[i].startDate.day,
                           CORBA_jobSeqHolder.value[i].startDate.hour,
                           CORBA_jobSeqHolder.value[i].startDate.min,
                           CORBA_jobSeqHolder.value[i].startDate.sec);

              // Get the starting date of the clash job
              starting_date = calendar.getTime();
              TRACE.println("Starting date (local) = " + starting_date.toLocaleString());
          }

          // Add creation date if clash job has been submitted (thus there is a creation date)
          if (null != CORBA_jobSeqHolder.value[i].creationDate)
          {
              // The same calendar is reused. All six fields are overwritten, so only the
              // milliseconds carry over from the starting date.
              calendar.set(CORBA_jobSeqHolder.value[i].creationDate.year,
                           CORBA_jobSeqHolder.value[i].creationDate.month -1,
                           CORBA_jobSeqHolder.value[i].creationDate.day,
                           CORBA_jobSeqHolder.value[i].creationDate.hour,
                           CORBA_jobSeqHolder.value[i].creationDate.min,
                           CORBA_jobSeqHolder.value[i].creationDate.sec);

              // Get the creation date of the clash job
              creation_date = calendar.getTime();
              TRACE.println("Creation date (local) = " + creation_date.toLocaleString());
          }

          // Add ending date if clash job is finished (thus there is an ending date)
          if (null != CORBA_jobSeqHolder.value[i].endDate)
          {
              calendar.set(CORBA_jobSeqHolder.value[i].endDate.year,
                           CORBA_jobSeqHolder.value[i].endDate.month -1,
                           CORBA_jobSeqHolder.value[i].endDate.day,
                           CORBA_jobSeqHolder.value[i].endDate.hour,
                           CORBA_jobSeqHolder.value[i].endDate.min,
                           CORBA_jobSeqHolder.value[i].endDate.sec);

              // Get the ending date of the clash job
              ending_date = calendar.getTime();
              TRACE.println("Ending date (local) = " + ending_date.toLocaleString());
          }

          // Get the Unix process number (for Unix platform)
          iProcessId = CORBA_jobSeqHolder.value[i].processPid;

          if( null != strAnalysisID)
            TRACE.println("Analysis ID : " + strAnalysisID);

          if( null != strAnalysisStatus)
            TRACE.println("Status : " + strAnalysisStatus);

          if( null != starting_date)
            TRACE.println("Starting time : " + starting_date.toString());

          if( null !=creation_date)
            TRACE.println("Creation time : " + creation_date.toString());

          if( null != ending_date )
            TRACE.println("Ending time : " + ending_date.toString());

          TRACE.println("Process ID: " + iProcessId);

          // Creates a new AnalysisObject.
          final String strCurrentUserName = CommonSupport.getLogonEvent().getUserName();                    
          // Every entry gets the current logon user name, not a value from the job description.
          // starting_date is null when the job has no startDate.
          theAnalysis[i] = analysis_i = new AnalysisObject(strAnalysisID, strCurrentUserName, ClashServer, starting_date );    

          // Update the status and the date
          if( null != analysis_i)
          {
            if( null != strAnalysisStatus)
            {
              analysis_i.SetStatus(strAnalysisStatus);
            }
            if( null != strAnalysisStatus)
            {
              analysis_i.SetEndingTime(ending_date );
            }
          }
      } // Next Analysis
    }
    catch( org.omg.CORBA.SystemException ORBe)
    {
      TRACE.println("JobManagerModel.GetJobsList SystemException");
      ORBe.printStackTrace();
    }
      return theAnalysis;
    }


  /************************************************************************/
  /************************* PRIVATE METHODS ******************************/
  /************************************************************************/

  /************************************************************************/
  /*
   * IsConnected
   * If not connected, try to reconnect to the clash server.
   * Return the Connected state.
   */
  private boolean IsConnected()
    {
    TRACE.println("JobManagerModel.IsConnected");

    // If not already conected
    if( false == Connected )
    {
      TRACE.println("Not connected, try to reconnect to clash server...");

      // Try to reconnect to clash server
      if( null != ClashServer )
      {
        TRACE.println("Try to connect to clash server: " + ClashServer.GetServerMarkerName() + ", "
                                                         + ClashServer.GetHostServerName()    + ":"
                                                         + ClashServer.GetOrbixPort() );
        // Each call made while disconnected tries a fresh bind with the stored settings. On
        // failure, Connected stays false and the caller gets false.
        connectToServer( ClashServer.GetServerMarkerName(),
                         ClashServer.GetHostServerName(), 
                         ClashServer.GetOrbixPort() );
      }
      else
      {
        TRACE.println("ERROR: Serveurs informations not correct");
      }
    }

    return Connected;
  }
  /************************************************************************/
}
