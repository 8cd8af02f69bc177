package com.lanvebex.vpm.security.catlet.model;

import com.lanvebex.catweb.base.catlet.model.RoleException;
import com.lanvebex.catweb.base.catlet.model.RoleModel;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;

import java.util.Vector;

/**
 * A bean that contains the data (single role) used by components.
 * A SecurityEvent is fired when a role has been applied
 */

public class CATVpmRoleModel extends RoleModel {

    protected CATSecurityModel securityModel = null;
    private Vector roleList = null;
    private Vector prjList = null;

    /**
     * These three flags let forceUpdate wait until client id, server host and username have all
     * been set, in any order.
     */
    private boolean client_id_ok = false;
    private boolean server_host_ok = false;
    private boolean username_ok = false;
    private String username;

    //Security Listener support
    private Vector SecurityListeners = new Vector(0);

    public CATVpmRoleModel(){
        super();
        Hookup.getGlobalHookup().addPublisher(this);
    }

    /**
     * Change the ClientID
    */
    public void setClientID(String ClID) {
        super.setClientID( ClID );
        securityModel = null;
        client_id_ok = true;
        forceUpdate();
    }

    /**
     * Change the server host
    */
    public void setServerHost(String SVHost) {
        super.setServerHost( SVHost );
        securityModel = null;
        server_host_ok = true;
        forceUpdate();
    }

    /**
     * Set login to identify the user
    */
    public void setUsername(String UName) {
        username = UName;
        username_ok = true;
        forceUpdate();
    }

    /**
     * Return the list of roles, come to the server to retrieve it !!!
     @return Vector
    */
    public Vector getRoleList() {
        // Each call asks the security model, which only queries the server while its role cache is
        // empty.
        String [] lRole = getSecurityModel().getUserRoles(username);

        roleList = new Vector ();
        // setSize followed by setElementAt keeps the roles in server order.
        roleList.setSize( lRole.length );

        for (int i = 0; i < lRole.length; i++)
            roleList.setElementAt( lRole[i], i );

        return roleList;
    }

    /**
     * Return the list of projects, come to the server to retrieve it !!!
     @return Vector
    */
    public Vector getProjectList() {
        String [] lProj = getSecurityModel().getProjects();

        prjList = new Vector ();
        prjList.setSize( lProj.length );

        for (int i = 0; i < lProj.length; i++)
            prjList.setElementAt( lProj[i], i );

        return prjList;
    }

    /**
     * Set the role list
     @param Vector vect
    */
    public void setRoleList( Vector vect ) {
        // The old list is read before the assignment inside the argument runs, so listeners get
        // both old and new values. The clone keeps later changes to vect out.
        support.firePropertyChange("roleList", roleList, roleList = (Vector)vect.clone());
    }

    /**
     * Set the project list
     @param Vector vect
    */
    public void setProjectList( Vector vect ) {
        support.firePropertyChange("projectList", prjList, prjList = (Vector)vect.clone());
    }
    
    /**
     *  Called when any server change occurs
     */
    public void forceUpdate(){
        if (server_host_ok && client_id_ok && username_ok){
            getRoleList();
            getProjectList();
            // Null old values make both changes fire even when the lists are unchanged.
            support.firePropertyChange("roleList", null, roleList);
            support.firePropertyChange("projectList", null, prjList);
        }
    }

    /**
     * Sends the specified current role to the Security Server and fires a SecurityEvent
     @param String role
     @return String[] placeholder values
     @exception RoleException
     */
    public String[] applyRole(String role) throws RoleException{
        // The returned strings are fixed and do not depend on the role.
        String[] result = new String[2];
        String userRole = null;
        result[0]= "En attendant";
        result[1]="godo";


        Vector privList = getSecurityModel().setCurrentRole( role );

        userRole = role;

        if (privList.size() != 0) {
            // The email goes last because SecurityEvent takes the last element as the email.
            privList.addElement(getSecurityModel().getUserEmail());
            SecurityEvent myPrivilegeEvt = new SecurityEvent( this, privList, userRole );
            fireSecurityEvent( myPrivilegeEvt );
        }
        else {
            // No privileges is reported as "NO_ROLE" with an empty list and no email.
            userRole = new String("NO_ROLE");
            Vector vectPrivilegeNone = new Vector(0);
            SecurityEvent myPrivilegeEvt = new SecurityEvent( this, vectPrivilegeNone, userRole );
            fireSecurityEvent( myPrivilegeEvt );
        }

        return result;
    }

    /**
     * Sets the specified current project
     @param String project
     @return String[] placeholder values
     @exception RoleException
     */
    public String[] applyProject(String project) throws RoleException{
        String[] result = new String[2];
        result[0]="En attendant";
        result[1]="godo";

        getSecurityModel().setCurrentProject( project ) ;

        return result;
    }

    protected CATSecurityModel getSecurityModel(){

        // Created with the client id and host current at first use. Later setClientID or
        // setServerHost calls drop it, so the next use rebuilds it.
        if (securityModel == null){
            securityModel = new CATSecurityModel(getClientID(), getServerHost());
        }
        return securityModel;
    }

    //------------------------------------------------------------------------
    /**
     * Allows SecurityListener to register with CATVpmRoleModel
     * @param SecurityListener listener to callbacks
     * @see SecurityListener
     **/
    //------------------------------------------------------------------------
    public void addSecurityListener ( SecurityListener sl ) {
        SecurityListeners.addElement( sl );
    }

    //------------------------------------------------------------------------
    /**
     * Allows SecurityListener to remove itself from CATVpmRoleModel
     * list of listeners.
     * @param SecurityListener listener to remove
     * @see SecurityListener
     **/
    //------------------------------------------------------------------------
    public void removeSecurityListener ( SecurityListener sl ) {
        SecurityListeners.removeElement( sl );
    }

    //------------------------------------------------------------------------
    /**
     * fires the SecurityEvent telling all interested listeners that the
     * role has been applied ...
     **/
    //------------------------------------------------------------------------
    public void fireSecurityEvent ( SecurityEvent evt ) {
        Vector l;
        synchronized ( this ) {
            // Copied under the lock so a listener can remove itself while it is being called.
            l = ( Vector ) SecurityListeners.clone ();
        }
        for ( int i = 0; i < l.size (); i ++ ) {
            (( SecurityListener ) l.elementAt ( i )).securityPerformed( evt );
        }

        // Support for the hookup mechanism
        //   Uses reflexivity to exhibit established connections.
        //   (ie call securityPerformed() method of listener with
        //    object "evt" as dynamic argument.
        Hookup.getGlobalHookup().makePersistentEvent ("com.lanvebex.vpm.event.SecurityListener",evt ,"securityPerformed" );
    }

}
