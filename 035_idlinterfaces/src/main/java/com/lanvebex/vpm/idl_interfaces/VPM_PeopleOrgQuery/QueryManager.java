package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

/**
 * IDL interface QueryManager; its operations are in _QueryManagerOperations.
 */
public interface QueryManager extends org.omg.CORBA.Object, _QueryManagerOperations
{
}
