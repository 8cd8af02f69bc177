/*
 * Declares the remote operations of a Query object. These are table and list lookups, two checks
 * returning a short, and cancel and destroy, each able to raise VPMServerException.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

public interface _QueryOperations {
    /**
     * Returns a two-dimensional String array, the Java form of a sequence of string sequences; tag
     * is an IDL short.
     */
    java.lang.String[][] getListOfPeople(java.lang.String system, java.lang.String orga, java.lang.String role, short tag)
        throws VPMServerException;
    java.lang.String[][] getListOfRoles(java.lang.String system, java.lang.String orga, java.lang.String peoprole, short tag)
        throws VPMServerException;
    java.lang.String[][] getRoleByNameAndOrg(java.lang.String system, java.lang.String orga)
        throws VPMServerException;
    java.lang.String[][] getListOfOrganizations(java.lang.String system, java.lang.String listorga, java.lang.String role, short tag)
        throws VPMServerException;
    java.lang.String[][] getListOfProcesses(java.lang.String system, java.lang.String role, java.lang.String acces)
        throws VPMServerException;
    java.lang.String[][] getListOfPrivileges(java.lang.String system, java.lang.String role, java.lang.String acces)
        throws VPMServerException;
    /**
     * Takes and returns flat String arrays rather than tables.
     */
    java.lang.String[] getPrivilegeByAllAttributes(java.lang.String[] params)
        throws VPMServerException;
    java.lang.String[] getProcessByAllAttributes(java.lang.String[] params)
        throws VPMServerException;
    java.lang.String[][] getListOfProcessesGroups(java.lang.String schema)
        throws VPMServerException;
    /**
     * Returns an IDL short whose values the server defines.
     */
    short checkAccess(java.lang.String system, java.lang.String name, java.lang.String acces, java.lang.String object, java.lang.String defrole, java.lang.String defgroup, java.lang.String context)
        throws VPMServerException;
    short checkLogin(java.lang.String system, java.lang.String name, java.lang.String acces)
        throws VPMServerException;
    java.lang.String[] getIdPeoples()
        throws VPMServerException;
    java.lang.String[] getIdOrga()
        throws VPMServerException;
    java.lang.String[] getNameRoles()
        throws VPMServerException;
    java.lang.String[] getIdPeoplesForOrg(java.lang.String role)
        throws VPMServerException;
    java.lang.String[] getIdOrgaForUser(java.lang.String system)
        throws VPMServerException;
    /**
     * cancel and destroy return nothing, so a failure reaches the caller only as an exception.
     */
    void cancel()
        throws VPMServerException;
    void destroy()
        throws VPMServerException;
}
