package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * IDL interface Role; its operations are in _RoleOperations.
 */
public interface Role extends org.omg.CORBA.Object, _RoleOperations
{
}
