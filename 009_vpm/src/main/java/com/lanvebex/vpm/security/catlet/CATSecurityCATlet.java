package com.lanvebex.vpm.security.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;
import com.lanvebex.vpm.event.SecuritySource;
import com.lanvebex.vpm.security.catlet.model.CATSecurityModel;
import com.lanvebex.vpm.security.catlet.view.CATSecurityView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.SecurityLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Catlet letting the user select a role and firing a SecurityEvent with its privileges
 */
public class CATSecurityCATlet extends com.lanvebex.catweb.base.catlet.JCATlet implements
                                                                                                ActionListener,
                                                                                                LogonListener,
                                                                                                SecuritySource {

    private SecurityListener securityListener;
    private Vector Listeners           = new Vector(0);
    private Vector    listOfPrivilege  = new Vector(0);
    private String    userRole         = new String();
    private String loginUser;
    private String[]  roles;
    String CATLET_TITLE         = SecurityLanguage.getWidgetsString("CATSecurityCATlet_Title");


    public CATSecurityCATlet() {

        // One model and one view; index 0 is used everywhere in this catlet.
        models = new Model[1];
        views = new ViewInterface[1];

        this.setName(CATLET_TITLE);

        // Add this catlet to the request list
        Hookup.getGlobalHookup().addPublisher(this);

        models[0] = new CATSecurityModel(getClientID(), getServerHost());
        views[0] = new CATSecurityView();

        ((ModelAbstract) models[0]).addPropertyChangeListener( views[0]);

        // Add action listener from the view
        ((CATSecurityView)views[0]).addActionListener(this);

        // The view already listens to the model, so the "listOfUserRoles" change fired during this
        // call reaches it.
        roles = ((CATSecurityModel)models[0]).getUserRoles(loginUser);
        // With no role the catlet closes itself and its GUI is never added.
        if (roles.length==0) {
            // No role available
            CommonSupport.closeCATlet(this);
        }
        else {
            add( views[0].getGUI());
            this.validate();
            ((CATSecurityView)views[0]).buttonOK.requestFocus();
        }

    }

    public void activate() {
    }

    public void deactivate() {
    }

    public void logonPerformed(LogonEvent event) {
        super.logonPerformed(event);
        loginUser = ENOVTypesManager.getCurrentUser();
    }
    //------------------------------------------------------------------------
    /**
     * Listens to Action Events launched by views
     *
     * @param ActionEvent ev
     *
     **/
    //------------------------------------------------------------------------
    public void actionPerformed(ActionEvent ev) {
        CATSecurityCATlet catlet = this;

        // Only the role selection is handled
        if ("setCurrentRole".equals(ev.getActionCommand())) {
            userRole = ((CATSecurityView)views[0]).getSelectedRole();
            listOfPrivilege = ((CATSecurityModel)models[0]).setCurrentRole(userRole);

            if (listOfPrivilege.size() != 0) {
                // The email must go last because SecurityEvent takes and removes the last element
                // as the email.
                listOfPrivilege.addElement(((CATSecurityModel)models[0]).getUserEmail());
                SecurityEvent myPrivilegeEvt = new SecurityEvent( catlet, listOfPrivilege, userRole );
                fireSecurityEvent( myPrivilegeEvt );
            }
            else {
                // An empty privilege list is reported as role "NO_ROLE" with no privileges and no
                // email, so getAccess denies everything for it.
                userRole = new String("NO_ROLE");
                Vector vectPrivilegeNone = new Vector(0);
                SecurityEvent myPrivilegeEvt = new SecurityEvent( catlet, vectPrivilegeNone, userRole );
                fireSecurityEvent( myPrivilegeEvt );
            }
        }
    }


    //------------------------------------------------------------------------
    /**
     * SecuritySource interface methods
     *
     */
    //------------------------------------------------------------------------

    /**
     * Allows SecurityListener to register with CATSecurityCATlet
     * @param SecurityListener listener to callbacks
     * @see SecurityListener
     */
    public void addSecurityListener ( SecurityListener sl ) {
        Listeners.addElement( sl );
    }

    /**
     * Allows SecurityListener to remove itself from CATSecurityCATlets list of listeners.
     * @param SecurityListener listener to remove
     * @see SecurityListener
     */
    public void removeSecurityListener ( SecurityListener sl ) {
        Listeners.removeElement( sl );
    }

    /**
     * fires the SecurityEvent telling all interested listeners that the role has been chosen
     * @param evt the event describing the chosen role and its privileges
     */
    public void fireSecurityEvent ( SecurityEvent evt ) {
        Vector l;
        synchronized ( this ) {
            // Listeners are copied under the lock so one can remove itself during
            // securityPerformed, as VPMLogonApplet does, without disturbing this loop.
            l = ( Vector ) Listeners.clone ();
        }
        for ( int i = 0; i < l.size (); i ++ ) {
            (( SecurityListener ) l.elementAt ( i )).securityPerformed( evt );
        }

        // After the directly registered listeners, the event is also handed to the global hookup
        // under the SecurityListener interface and method name.
        Hookup.getGlobalHookup().makePersistentEvent ("com.lanvebex.vpm.event.SecurityListener",evt ,"securityPerformed" );
    }

    /**
     * Undoes the constructor's registrations. Models and views are dropped, so the catlet cannot
     * handle actions afterwards.
     */
    public void cleanup() {

        // Clear view listener
        ((CATSecurityView)views[0]).removeActionListener( this );

        // Remove this catlet from the publishers list
        Hookup.getGlobalHookup().removePublisher(this);

        // Delete internal reference on the models and views
        models = null;
        views  = null;
    }
}
