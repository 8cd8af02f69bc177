package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * IDL interface PeopleOrgManager; its operations are in _PeopleOrgManagerOperations.
 */
public interface PeopleOrgManager extends org.omg.CORBA.Object, _PeopleOrgManagerOperations
{
}
