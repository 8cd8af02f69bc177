package com.lanvebex.vpm.security.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManager;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper;
import com.lanvebex.vpm.singleIDL.command.types.SetProject;
import com.lanvebex.vpm.util.SecurityLanguage;

import java.io.IOException;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * Client of the VPM security server: fetches roles and projects, sets the current role and turns
 * server errors into user messages.
 */
public class CATSecurityModel extends DefaultSecurityModel  {

    private NlsSecurityManager          VPMSecurityManager = null;
    private String []                   listOfRoles        = new String[0];
    private String                      CORBA_OBJECT       = ":VPMTEST2";
    private String                      markerServer ;   // Marker Server retrieved by the Start method
    private String []                   rolesByOrbix       = new String[0];
    private String[][]                  privileges         = new String[0][];
    private String                      userEmail          = new String("");

    public String                        ERROR_GETTING_ROLE_LIST = SecurityLanguage.getMessagesString("str_ErrorGettingRoleList");


    public CATSecurityModel(String ClID, String SVHost) {

        super(ClID, SVHost);
        connecttoServers(SVHost);
    }

    /**
     * Lets subclasses skip the server connection. The security manager then stays null.
     */
    protected CATSecurityModel(String ClID, String SVHost , boolean ConnServ ) {

        super(ClID, SVHost);
        if (ConnServ) {
            connecttoServers(SVHost);
        }
    }

    //------------------------------------------------------------------------
    /**
     * Fetch the user roles from Security Server
     *
     * @param userName
     *
     * @return string array of user roles
     *
     **/
    //------------------------------------------------------------------------
    public String [] getUserRoles(String userName) {

        int result = 0;
        int roleCount   = 0;

        NLSStringSeqHolder roleHolder;

        // The server is only asked while no roles are cached; later calls reuse rolesByOrbix.
        if (rolesByOrbix.length <= 0) {
            CommonSupport.showWaitingCursor();
            CommonSupport.runTheLoop();
            //---------------------------------------------
            // Fetch the user roles from Security Server
            //---------------------------------------------

            roleHolder = new NLSStringSeqHolder();

            try {
                // result only becomes non-zero from this return value. An exception leaves it 0,
                // so the cached list is rebuilt below.
                result = VPMSecurityManager.securityLogin(roleHolder); 
		rolesByOrbix = CorbaServices.convertCorbaStringArrayToStringArray(roleHolder.value);
	    
                roleCount = rolesByOrbix.length;

                for (int i=0;i<roleCount;i++){
                    System.out.println("List of roles : "+rolesByOrbix[i]);
                }
                //Ok, the request has been achieved, we can stop the clock       
                CommonSupport.hideWaitingCursor();
            }
            catch (VPMServerException vpmEx) {
                //Ok, the request has failed, we can stop the clock
                CommonSupport.hideWaitingCursor();
                displayVPMErrorDialog(vpmEx);
            }
            catch (SystemException systemEx) {
                //Ok, the request has failed, we can stop the clock   
                CommonSupport.hideWaitingCursor();
                System.out.println("Login and Get user roles request failed " 
                        +" Request failed.\nUnexpected exception :\n" + systemEx.toString());
            } catch (Exception e){
                //Ok, the request has failed, we can stop the clock   
                CommonSupport.hideWaitingCursor();
            }
        }

        // if the request has failed ( result !=0 ), then we return the
        // previously loaded role list
        if ( result != 0) {
            // A non-zero result returns the list from the previous successful call, which is empty
            // at first.
            return listOfRoles;
        }

        // The last element returned by the server is the user email
        roleCount = rolesByOrbix.length;
        // The server appends the user email as the last string. Example: three strings give two
        // roles plus the email. A single string gives only the email and an empty role list, which
        // is reported as an error.
        if (roleCount > 0) {
            userEmail = rolesByOrbix[roleCount-1];
            String[] stringsList = new String[rolesByOrbix.length-1];
            for (int i=0;i<roleCount-1;i++) {
                stringsList[i]=rolesByOrbix[i];
            }
            listOfRoles = stringsList;
            if (listOfRoles.length != 0) {
                // A null old value makes the change fire every time.
                support.firePropertyChange("listOfUserRoles", null, listOfRoles );
            }
            else {
                CommonSupport.sendNonAckMessage(0, ERROR_GETTING_ROLE_LIST);
            }

        }
        else {
	
        CommonSupport.sendNonAckMessage(0, ERROR_GETTING_ROLE_LIST);
        }
        return listOfRoles;
    }

    //------------------------------------------------------------------------
    /**
     * Fetch all the projects the current user can login on
     *
     * @return string array of project names 
     *
     **/
    //------------------------------------------------------------------------
    public String [] getProjects() {
        NLSStringSeqHolder listOfProjects;
        listOfProjects = new NLSStringSeqHolder();
	
        CommonSupport.showWaitingCursor();

        try {
            VPMSecurityManager.GetListOfProjects(listOfProjects); 
            //Ok, the request has been achieved, we can stop the clock       
            CommonSupport.hideWaitingCursor();
        }
        catch (VPMServerException vpmEx) {
            //Ok, the request has failed, we can stop the clock
            CommonSupport.hideWaitingCursor();
            displayVPMErrorDialog(vpmEx);
        }
        catch (RuntimeException systemEx) {
            // Also a security manager left null by a failed bind.
            //Ok, the request has failed, we can stop the clock
            CommonSupport.hideWaitingCursor();
            System.out.println("getProjects request failed " 
                    +" Request failed.\nUnexpected exception :\n" + systemEx.toString());
        }
	return CorbaServices.convertCorbaStringArrayToStringArray(listOfProjects.value);
    }

	//------------------------------------------------------------------------
    /**
     * Sets the current project 
     *
     **/
public void setCurrentProject( String prjName ) {
	SetProject.setProject(prjName); 	
 }
   


    //------------------------------------------------------------------------
    /**
     * Send the selected role to Security Server
     *
     * @param userRole
     *
     * @return Vector of role privileges, each one a Vector of strings
     *
     **/
    //------------------------------------------------------------------------
    public Vector setCurrentRole(String userRole) {

        int  i;
        Vector roles = new Vector();
        String [] userRolesArray =null;
        try {
	    NlsString StUserRole = CorbaServices.convertStringToCorbaString(userRole);
            
            // The server answers with a flat string array in which "*" closes each privilege
            // entry.
            String[] str  = CorbaServices.convertCorbaStringArrayToStringArray(VPMSecurityManager.setUserRole(StUserRole));
            userRolesArray = str;
        }
	catch (VPMServerException vpmEx) {
	    displayVPMErrorDialog(vpmEx);
	    
	    // A server error stops and cleans up the whole application, and an empty Vector is
	    // returned.
	    ApplicationController.getInstance().stop();
	    ApplicationController.getInstance().cleanup();
	}catch (RuntimeException systemEx) {
	    // Also a security manager left null by a failed bind.
	    System.out.println("setUserRole request failed " 
			       +" Request failed.\nUnexpected exception :\n" + systemEx.toString());
	}

    // Any failure leaves userRolesArray null, which gives an empty Vector.
    if (userRolesArray != null && userRolesArray.length >0){

            int roleArrayLength = userRolesArray.length;
            roles = new Vector();
            Vector resourcesAndSubjects = new Vector();
            
            // Build the privileges on resources and subjects lists
            for (i=0;i<roleArrayLength;i++) {
                // Example: {"VPMOBJ","VP_PRODUCT","SELECT","yes","*"} gives one entry of four
                // strings. Strings after the last "*" are not added to any entry.
                if (userRolesArray[i].equals("*")) {
                    
                    // "*" closes the current privilege entry
                    roles.addElement(resourcesAndSubjects);
                    resourcesAndSubjects = new Vector();
                }
                else  {
                    resourcesAndSubjects.addElement(userRolesArray[i]);
                }
            }
        }
        
        return roles;
        
    }

    private void connecttoServers(String SVHost) {
        markerServer = launchVPMServer();
        // Without a marker server no connection is tried, and VPMSecurityManager stays null.
        if (markerServer == null) {
            return;
        }

        if(connectServer(markerServer, 100)) {
            try {
                // A CORBA failure is only logged, and VPMSecurityManager stays null.
                VPMSecurityManager = VPM_NlsSecurityFactoryHelper.narrow(CATGlobalFactoryIDLHelper.bind(markerServer,
                        getServerHost()).createFactory(
                        "VPM_NlsSecurityFactoryImplementation",
                        "VDA0OrbSecurity")).create();
            } catch (org.omg.CORBA.SystemException e) {
                System.out.println("");
                System.out.println("==> CATSecurityModel: Testing VPM Security server Result = failed!");
                System.out.println(e);
                System.out.println("");
            }
        }
    }

    /**
     * return user Email
     */
    public String getUserEmail() {
	return userEmail;
    }

    public synchronized void displayVPMErrorDialog(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException vpmEx){
        // Builds a message from the VPM error stack and sends it to the user

        int                     i;
        String                  errMessage;
        boolean                 warning = false;
        boolean                 shortError_msg = false;

        // To get the set_source_display key
        ExtendedProperties       properties = null;

        // display source file and line only if set to on in properties file
        try {
            // Source file and line are added only when set_source_display is "on". A missing
            // properties file just leaves them out.
            properties =
            new  ExtendedProperties("VPM_ErrorManager.properties");
            String temp = properties.getProperty("set_source_display");

            
            if ("on".equals(temp)){
                shortError_msg=true;
            }

        }
        catch (IOException e) {
            System.out.println( "\n!!! Properties file VPM_ErrorManager.properties not found !!!\n");
            e.printStackTrace();
        }


        // Construct error message
        StringBuffer strBuffer = new StringBuffer();

        // Get VPM error stack
        VPMError[] vpmErrorStack = vpmEx.error_stack;

        // Get its size
        long vpmErrorStackSize        = vpmErrorStack.length;

        // If the stack is not Empty...
        if (vpmErrorStackSize>0){

            // The first stack entry's severity decides the message level.
            long sourceLevel = 0;

            // First stack item, its severity decides the kind of message
            VPMError first_errorStackItem = vpmErrorStack[(int)sourceLevel];

            // Shall we display a warning !
            if (first_errorStackItem.severity == 2)
                warning = true;

            // Loop over the stack
            for ( i = 0; i < vpmErrorStackSize; i++ ){

                // Current stack item
                VPMError current_errorStackItem = vpmErrorStack[i];

                // Shall we display a warning !
                if (current_errorStackItem.severity == 2)
                    warning = true;

                errMessage =
                CorbaServices.convertCorbaStringToString(current_errorStackItem.full_message);

                // Display source error message if set to on
                if (shortError_msg) {
                    // One message per stack entry, each ended by a newline.
                    strBuffer.append(errMessage)
                    .append("\nfile : ")
                    .append(current_errorStackItem.source_file)
                    .append("\nline : ")
                    .append(current_errorStackItem.source_line);
                }
                else
                strBuffer.append(errMessage);

                strBuffer.append("\n");
            }

            // Severity 0 or 1 on the first entry sends level 2; anything higher sends level 1.
            if (first_errorStackItem.severity <= 1) {
                CommonSupport.sendNonAckMessage(
                                                    2,
                                                    strBuffer.toString());
            }
            else {
                CommonSupport.sendNonAckMessage(
                                                    1,
                                                    strBuffer.toString());
            }

        }
        // If the stack is Empty...
        else {
            // An empty stack still sends a level 1 message.
            CommonSupport.sendNonAckMessage(
                                                1,
                                                VpmLanguage.vpm_CommonRB.getString("Stack_Empty_err_msg"));
        }
    }

    //end displayVPMErrorDialog
}
