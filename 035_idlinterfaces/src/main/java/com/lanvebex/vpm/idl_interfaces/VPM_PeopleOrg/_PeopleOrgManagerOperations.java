/*
 * Declares the manager's operations: three lookups returning Person, Role and Organization
 * references by name, and seven database edits that return an int and may throw
 * VPMServerException.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

public interface _PeopleOrgManagerOperations  {
  Person getPerson(String person_name);
  Role getRole(String role_name, String org_name);
  Organization getOrganization(String org_name);
  int editPersonInDB(String[] _person_list, String[] _task_context) throws VPMServerException;
  int editRoleInDB(String[] _role_list, String[] _task_context) throws VPMServerException;
  int editOrganizationInDB(String[] _ogn_list, String[] _task_context) throws VPMServerException;
  /**
   * The process and privilege edits take an extra _grant string alongside the id list and task
   * context.
   */
  int editProcessInDB(String[] _phys_id_list, String[] _task_context, String _grant) throws VPMServerException;
  int editPrivilegeInDB(String[] _phys_id_list, String[] _task_context, String _grant) throws VPMServerException;
  int changeAccessInDB(String access_name) throws VPMServerException;
  int deletePeopleObjectInDB(String people_obj_physical_id, String obj_type) throws VPMServerException;
}
