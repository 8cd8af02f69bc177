/*
 * Command that turns the clash objects selected in a search result view into a penetration request
 * process. The constructor allocates one model slot and loads localized messages. initialize fills
 * that slot with a PenetrationModel, and start then runs CreatePenetrationRequest, so initialize
 * must run before start. CreatePenetrationRequest reads the master CATlet's current selection and
 * object type, converts the selected nodes to UUIDs through the model, and asks the model for a
 * request only when the type is the clash type. The outcome is reported as a user message, and
 * start ends the command through an UNSELECTED event whether or not creation succeeds.
 */
package com.lanvebex.vpm.penetrationappli.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.PenetrationActionTypeProxy;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.penetrationappli.model.PenetrationModel;

import java.util.MissingResourceException;
import java.util.Vector;

public class CreatePenetrationRequestCmd extends Command
{

    /**
     * Replaced on each CreatePenetrationRequest call by the master CATlet's current selection.
     */
    protected Vector selection = new Vector() ;
    /**
     * Passed by start into CreatePenetrationRequest, whose body does not read its zone or
     * discipline arguments.
     */
    protected String discipline = null;
    protected String zone = null;

    protected String createWindowsTitle		= null ;
    /**
     * Static, so every instance writes to the same trace channel.
     */
    protected static Trace TRACE = Trace.getInstance("PenetrationCmd") ;

    // NLS messages
    protected static String NOIDSELECTED_MESS = null;
    /**
     * Static, so each new instance reloads these messages for all instances.
     */
    protected static String NODELETEDID_MESS = null;
    protected static String ONLYONEPENETRATION_MESS = null;

    protected int _getNewIDClicked = 0 ;

    /**
     * Empty identifier handed on by start; CreatePenetrationRequest ignores its identifier
     * argument.
     */
    protected String Identifier = new String("");
    /**
     * Constructor 
     */
    public CreatePenetrationRequestCmd ()
    {
        TRACE.println("CreatePenetrationRequestCmd.CreatePenetrationRequestCmd");
        // A single slot, left null here and filled by initialize.
        models = new Model[1];
        initNLSmessages();

        // The return value is discarded; the call is made only for whatever setup GetInstance
        // performs.
        PenetrationActionTypeProxy.GetInstance();
    }
    /**
     * initNLSmessages 
     */
    public void initNLSmessages()
    {	
        TRACE.println("CreatePenetrationRequestCmd.initNLSmessages()");
        // A missing key throws before the later lookups run, so the title stays null and the
        // static messages keep any value from an earlier instance until the fallbacks below.
        try
        {
            createWindowsTitle = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationRequestView.Title");
            NOIDSELECTED_MESS = VpmLanguage.VPMPenetrationRB.getString("penetration.warning.NoIDSelected");
            NODELETEDID_MESS = VpmLanguage.VPMPenetrationRB.getString("penetration.warning.NoDeletedPenetrationIds");
            ONLYONEPENETRATION_MESS = VpmLanguage.VPMPenetrationRB.getString("penetration.warning.CannotCreatePenetrationFromMany");	    
            TRACE.println("createWindowsTitle:" + createWindowsTitle);
            TRACE.println("NOIDSELECTED_MESS:"  + NOIDSELECTED_MESS );
            TRACE.println("NODELETEDID_MESS:"   + NODELETEDID_MESS  );
            TRACE.println("ONLYONEPENETRATION_MESS:"   + ONLYONEPENETRATION_MESS  );

        }
        catch( MissingResourceException e )
        {
            TRACE.println("ERROR: Could not read NLS messages from file.");
        }

        // English defaults apply when a key was missing or mapped to an empty string.
        if (createWindowsTitle == null ||createWindowsTitle.length()==0 ) createWindowsTitle = "Create Penetration Request";
        if (NOIDSELECTED_MESS == null ||NOIDSELECTED_MESS.length()==0 ) NOIDSELECTED_MESS = "Select an existing identifier";
        if (NODELETEDID_MESS == null ||NODELETEDID_MESS.length()==0 ) NODELETEDID_MESS = "No deleted penetration identifier available";
        if (ONLYONEPENETRATION_MESS == null ||ONLYONEPENETRATION_MESS.length()==0 ) ONLYONEPENETRATION_MESS = "Select only one penetration";

    }

    /**
     * suspend 
     */
    public void suspend()
    {
        TRACE.println("CreatePenetrationRequestCmd.suspend");
    }	
    /**
     * resume 
     */
    public void resume()
    {
        TRACE.println("CreatePenetrationRequestCmd.resume");
    }
    /**
     * start 
     */
    public void start()
    {
        TRACE.println("CreatePenetrationRequestCmd.start");
        CommonSupport.showWaitingCursor() ;

        // The finally block fires the UNSELECTED event and restores the cursor even if creation
        // throws, so the command always ends.
        try
        {
            CreatePenetrationRequest(Identifier,zone,discipline);
        }
        finally
        {
            //signal the end of the command
            fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED )) ;

            //set back the default cursor
            CommonSupport.hideWaitingCursor() ;
        }

    }
    /**
     * CreatePenetrationRequest
     */
    public void CreatePenetrationRequest (String identifier, String zone, String discipline) 	
    {
        TRACE.println("CreatePenetrationRequestCmd.CreatePenetrationRequest");

        //step 1 : Get the selection	
        selection = ((SearchResultCATlet)getMasterCATlet()).getCurSelection();
        int SelectionSize = selection.size();
        TRACE.println("Number of selected objects:" + SelectionSize);
        //step 2 : Get the type of objects to be processed
        SearchResultView SearchView = (SearchResultView) getMasterCATlet().getView();
        // The object type shown in the view decides below whether anything is created.
        String ObjType = SearchView.getCurObject();
        TRACE.println("Type of objects #"+ ObjType);
        //step 3 : create the penetration request from the clash selection

        short	 	return_val= 1;
        // Out-parameter that the model fills with the process ID, or with "*" when the wait timed
        // out.
        StringBuffer	pathReturnVal= new StringBuffer("");
        // models[0] is null until initialize runs, so calling this earlier fails on the next line.
        PenetrationModel pmodel = (PenetrationModel) models[0];
        Vector list = pmodel.getUuidsFromXNodes(selection);

        // For any other type, return_val stays 1, so only the failure trace is written and the
        // user sees no message.
        if (ObjType.equals("ENOVIA_V509VPMClash")) {
            TRACE.println("Current object type is clash");
            int SelectionListSize = list.size();
            TRACE.println("Size of the selection list:" + SelectionListSize);
            return_val = pmodel.CreatePenetrationRequest(list,pathReturnVal);

        }

        String strPathReturnVal = pathReturnVal.toString();

        // Success needs a return of 0. For example, 0 with "*" shows the timeout text, and 0 with
        // "1234" shows the creation text followed by 1234.
        if ( return_val == 0 && strPathReturnVal != null ) 
        {
            String penreqprocess_creation_info_msg = "";
            // "*" means the wait for the process creation timed out
            if (strPathReturnVal.equals("*")) {
                TRACE.println("The wait for process creation timed out");
                penreqprocess_creation_info_msg = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.info.penreqprocesstimeout");
            } else {
                TRACE.println("The penetration request process was created successfully");
                TRACE.println("Penetration Request Process ID:"+ strPathReturnVal);
                penreqprocess_creation_info_msg = VpmLanguage.VPMPenetrationRB.getString("penetration.cmd.info.penreqprocesscreation") + strPathReturnVal;
            }
            CommonSupport.sendNonAckMessage (2, penreqprocess_creation_info_msg) ;

        } else {
            TRACE.println("The penetration request process creation failed");
        }
    }

    /**
     * stop 
     */
    public void stop()
    {
        TRACE.println("CreatePenetrationRequestCmd.stop");

    }

    /**
     * cleanup 
     */
    public void cleanup()
    {
        TRACE.println("CreatePenetrationRequestCmd.cleanup");
    }

    /**
     * initialize 
     */
    public void initialize ()
    {
        // Must run before start, since CreatePenetrationRequest reads models[0].
        TRACE.println("CreatePenetrationRequestCmd.initialize");

        // create the main model

        models[0] = PenetrationModel.CreatePenetrationModel();

    }

}
