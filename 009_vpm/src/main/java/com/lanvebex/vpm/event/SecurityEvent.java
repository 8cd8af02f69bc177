package com.lanvebex.vpm.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * The SecurityEvent object is fired once the role has been selected.
 * It contains a Vector which describes all privileges of the selected role.
 * 
 * Example:
 *    resource[0] = "VPMOBJ  "
 *    resource[1] = "VP_PRODUCT "
 *    resource[2] = "SELECT "
 *    resource[3] = "yes"
 * This example means that the participant is allowed to select VP_PRODUCT objects.
 * 
 * @see SecurityListener
 * @see CATSecurityCATlet
 * @see CATVpmRoleModel
 */
public class SecurityEvent extends EventObject {

    /**
     * Each element is a Vector; getAccess only reads entries of four strings: object, reference,
     * access and value.
     */
    Vector privilegeList;                            // Composite vector of privileges
    String logonRole    = new String("");            // Real selected role (may be a sub role)
    String adminRole    = new String("VPMADMIN [ADMIN]");    // VPM administrator Role
    String userEmail    = new String("");            // Participant Email
    
    /**
     * Default Security Event creator
     * @param source
     * @param privileges : balanced vector with subject(s) privileges, the participant email as last element
     * @param role : selected role name (may be sub role)
     */
    public SecurityEvent(Object source, Vector privileges, String role) {
	super(source);
	privilegeList=privileges;
	// The last element is taken as the participant email and removed from the caller's own vector,
	// so callers must append the email last. An empty vector leaves the email "" and no
	// privileges.
	if (privileges.size() > 0) {
	    userEmail = (String)(privileges.elementAt(privileges.size()-1));
	    privilegeList.removeElementAt(privileges.size()-1);
	}
	logonRole = role;
    }
    
    //------------------------------------------------------------------------
    /**
     * Return the selected Role access flag for a given subject
     *
     * @param object : type of subject (option)
     * @param reference : physical name or pattern of the subject
     * @param access : wanted privilege
     * @return boolean : allowed or denied
     *
     **/
    //------------------------------------------------------------------------
    public boolean getAccess(String object, String reference, String access) {

        boolean             result    = false;
        boolean             found     = false;
        String              privilege = new String("");    // Privilege value of the matching entry
        String              store     = new String("");
        Vector              vector;
        int                 index;
        
        /*------------------------------------------------*/
        /* Allow everything if administrator              */
        /*------------------------------------------------*/
        if (logonRole.equals(adminRole)) {
            // The administrator role is granted every access without looking at the privilege
            // list.
            return true;
        }
        
        /*------------------------------------------------*/
        /* Convert the access to lower case               */
        /*------------------------------------------------*/
        store = access.toLowerCase();
        
        /*------------------------------------------------*/
        /* Loop through the list of all privileges        */
        /*------------------------------------------------*/
        index = 0;
        // The first matching entry wins and later duplicates are ignored. Object and reference are
        // compared after trimming, so "VPMOBJ  " matches "VPMOBJ". Access is compared ignoring
        // case.
        while ((index < privilegeList.size()) && (!found)) {
            vector = (Vector)(privilegeList.elementAt(index));
            
            // Entries of any other size are skipped and never match.
            if (vector.size() == 4) {
            
                if (((String)(vector.elementAt(0))).trim().equals(object)) {
                    if (((String)(vector.elementAt(1))).trim().equals(reference)) {
                        if (((String)(vector.elementAt(2))).trim().toLowerCase().equals(store)) {
                    	    found     = true;
                    	    privilege = (String)(vector.elementAt(3));
            	        }
                    }
                }
            }
            index++;
        }

        /*-----------------------------------------------*/
        /* Resource or subject not found : denied access */
        /*-----------------------------------------------*/
        if (!found) {
            // No matching entry means access is denied.
            return false;
        }
        
        // The value must be exactly "yes". It is not trimmed and is case-sensitive, and anything
        // else denies.
        if (privilege.equals("yes")) {
            result = true;
        }
        
        return result;

    }

    //------------------------------------------------------------------------
    /**
     * Get the real role 
     * @return logonRole
     */
    //------------------------------------------------------------------------
    public String getLogonRole() {
	return logonRole;
    }
    
    //------------------------------------------------------------------------
    /**
     * Return the email of the participant
     * @return userEmail
     */
    //------------------------------------------------------------------------
    public String getUserEmail() {
	return userEmail;
    }

}
