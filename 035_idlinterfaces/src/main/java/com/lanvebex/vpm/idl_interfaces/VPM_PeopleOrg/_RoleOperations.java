/*
 * Declares the four read operations a Role object offers remotely.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public interface _RoleOperations {
    RoleDetails GetDetails();
    RoleSummary GetSummary();
    java.lang.String[] GetPeople();
    java.lang.String[] GetRoles();
}
