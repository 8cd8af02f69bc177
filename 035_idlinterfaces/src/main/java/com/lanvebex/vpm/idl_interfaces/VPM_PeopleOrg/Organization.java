package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * IDL interface Organization; its operations are in _OrganizationOperations.
 */
public interface Organization extends org.omg.CORBA.Object, _OrganizationOperations
{
}
