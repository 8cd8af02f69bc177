package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * IDL interface Person; its operations are in _PersonOperations.
 */
public interface Person extends org.omg.CORBA.Object, _PersonOperations
{
}
