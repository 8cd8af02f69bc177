/*
 * Declares the three read operations a Person object offers remotely.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public interface _PersonOperations {
    PersonDetails GetDetails();
    PersonSummary GetSummary();
    java.lang.String[] GetRoles();
}
