/*
 * Declares four argument-free queries: details, summary, and the people and role name lists.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public interface _OrganizationOperations  {

  OrganizationDetails GetDetails();
  OrganizationSummary GetSummary();
  String[] GetPeople();
  String[] GetRoles();
}
