/*
 * Connects to a VPM server when constructed and, through an InitializationWorker, obtains a
 * people/organization query object. The three getListOf...FromServer methods read people ids,
 * organization ids and role names from that object. The worker is created only when
 * launchVPMServer returns a marker and connectServer succeeds with it. The worker's construct uses
 * the static markerServer and myServerHost to bind a global factory, creates the query manager and
 * then the query, and returns both in a VPMQueryInitRefs holder that getQueryRef reads through
 * get().
 */
package com.lanvebex.vpm.Query.Model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.SwingWorker;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.Query;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManager;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQueryFactoryHelper;

import java.util.Vector;

import org.omg.CORBA.SystemException;

public class VPMQueryPAOModel extends VpmModel 
{
	public String strCrashMess     = VpmLanguage.VPMQueryRB.getString("crash.ErrMessage");

	//Server Accessor
	private static String    markerServer   = null;
	/**
	 * Static, like markerServer, so constructing another model overwrites the host and marker that
	 * any worker reads in construct.
	 */
	private static String    myServerHost  = "";
	/**
	 * Stays null when no marker is returned or the connection fails.
	 */
	private InitializationWorker initWorker;

	//Result tree data
	private Vector  listOfPeople;

	public static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");


	//Constructor
	public VPMQueryPAOModel (String  curapp, String host)
	{
			super(curapp, host);
		    myServerHost = new String(host);
     		connectToServer(host);
	}

	////////////////////////////////////////////////////////////////////
	//Server connectivity methods
	//////////////////////////////////////////////////////////////////////

	  /**
	   * Instantiates server global objects necessary for this application
	   */
	private void connectToServer(String host)
	{
			VPMQueryTrace.println("VPM : connectToServer -> Trying to connect");
		// The marker identifies the launched server for both connectServer and the later factory
		// bind in the worker.
		markerServer = launchVPMServer();

		// Returning here leaves initWorker null. Each list method then hits a NullPointerException
		// inside its try, and that exception is caught, so the method returns null.
		if (markerServer == null)
		{
			VPMQueryTrace.println("VPM : connectToServer -> Null markerserver");
		    return;
		}

		boolean connectSuccess = connectServer(markerServer, 100);
		if (connectSuccess)
			VPMQueryTrace.println("VPM : connectToServer -> Connection established !");

		   // connection will be established here
		if (connectSuccess)
			initWorker = new InitializationWorker(this);
	}

	public String[] getListOfPeopleFromServer()
	{
		String[] ListOfPeople = null;

	    // The cursor is hidden on both the success path and the exception path, so a failed
	    // request does not leave the UI showing the wait cursor.
	    CommonSupport.showWaitingCursor();
		try
		{
			//	Gets the people ids from the server
			ListOfPeople = initWorker.getQueryRef().getIdPeoples();
		}
		catch (Exception e)
		{
			VPMQueryTrace.println( "List of people Request failed.\n" +
							"Unexpected exception:\n" + e.toString() );
			e.printStackTrace();
		  CommonSupport.hideWaitingCursor();
		  return null;
		}
	  CommonSupport.hideWaitingCursor();
	    // Returns ListOfPeople either way; callers must handle null for both a failed request and
	    // a null server reply.
	    if(ListOfPeople!= null)
		return ListOfPeople;
	    else return null;
	}

    public String[] getListOfOrganizationFromServer()
    {
        String[] ListOfOrga = null;

        CommonSupport.showWaitingCursor();
        try
        {
            // Uses the same query object as the people and role lists, so it fails the same way
            // when initialization returned null.
            ListOfOrga = initWorker.getQueryRef().getIdOrga();
        }
        catch (Exception e)
        {
            VPMQueryTrace.println( "List of organization Request failed.\n" +
                    "Unexpected exception:\n" + e.toString() );
            e.printStackTrace();
            CommonSupport.hideWaitingCursor();
            return null;
        }

        CommonSupport.hideWaitingCursor();
        if(ListOfOrga!= null)
            return ListOfOrga;
        else
            return null;
    }

	public String[] getListOfRolesFromServer()
	{
		String[] ListOfRoles = null;

		CommonSupport.showWaitingCursor();
		try
		{
    		ListOfRoles = initWorker.getQueryRef().getNameRoles();
		}
		catch (Exception e)
		{
			// Unlike the other two lists, this failure goes to standard output rather than the
			// query trace.
			System.out.println( "List of Role Request failed.\n" +
							"Unexpected exception:\n" + e.toString() );
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
			return null;
		}

		CommonSupport.hideWaitingCursor();
		if(ListOfRoles!= null)
			return ListOfRoles;
		else return null;
	}


	//Worker Objects
  //--------------
      protected static class InitializationWorker extends SwingWorker
      {
          /**
           * Holds the manager and query references together so that one construct result carries
           * both to getQueryManagerRef and getQueryRef.
           */
          protected class VPMQueryInitRefs
          {
			protected QueryManager   refQueryPAOManager = null;
			protected Query refQueryPAO = null;
			
			  // finalize() method
            // -------------------------------------
            protected void finalize()
            {
              refQueryPAOManager   = null;
              refQueryPAO 		= null;
            }
          }

          private final VPMQueryPAOModel model;

          public InitializationWorker(VPMQueryPAOModel model)
          {
              super("VPMQueryPAOModel : InitializationWorker");
              this.model = model;
          }

          // finalize() method
           // -------------------------------------
          protected void finalize()
          {
          }

            public Object construct()
            {
				VPMQueryInitRefs InitRefs = new VPMQueryInitRefs();

				try
				{
					// Binds to the server's global factory, creates the named people/organization
					// factory, narrows it to the typed factory and asks it for a QueryManager.
					InitRefs.refQueryPAOManager  =
						VPM_PeopleOrgQueryFactoryHelper.narrow(
							(CATGlobalFactoryIDLHelper.bind(markerServer, myServerHost)).createFactory(
								"VPM_PeopleOrgQueryFactoryImplementation",
								"VDA0OrbPeopleOrg")).create();

					// -------- ------------ ------------    -------- ----------
					//       get Query reference
					// -------- ------------ ------------    -------- ----------
					InitRefs.refQueryPAO = InitRefs.refQueryPAOManager.create();
					VPMQueryTrace.println("VPM : QueryPAOManagerRef = "+InitRefs.refQueryPAOManager);
					VPMQueryTrace.println("VPM : QueryPAORef = "+InitRefs.refQueryPAO);
					return InitRefs;
				}
				catch(VPMServerException vpmE)
				{
					VPMQueryTrace.println("VPM : Initialization -> Caught VPMServerException " +vpmE);

					//Generate Dialog
					VpmUtilities.displayVPMErrorDialog(vpmE);

					// A null result makes getQueryRef dereference null, which the list methods
					// catch before returning null.
					return null;
				}
				catch(SystemException coE)
				{
					VPMQueryTrace.println
					("VPM : Initialization -> CORBA Systemexception "+coE);
		            // CORBA system failures are reported to the user with the model's crash
		            // message plus the exception text.
		            CommonSupport.sendNonAckMessage(1, model.strCrashMess + coE);
					coE.printStackTrace();
					return null;
				}
            }

            protected QueryManager getQueryManagerRef()
            {
                // Casts the worker's result to the holder built in construct and reads the manager
                // field from it.
                return ((VPMQueryInitRefs)get()).refQueryPAOManager;
            }

              protected Query getQueryRef()
              {
                  return ((VPMQueryInitRefs)get()).refQueryPAO;
              }
          }


   }
