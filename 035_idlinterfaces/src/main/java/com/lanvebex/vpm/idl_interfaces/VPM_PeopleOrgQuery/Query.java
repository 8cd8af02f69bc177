package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

/**
 * IDL interface Query; its operations are in _QueryOperations.
 */
public interface Query extends org.omg.CORBA.Object, _QueryOperations
{
}
