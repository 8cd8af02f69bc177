package com.lanvebex.vpm.idl_interfaces.VPM_Security;

/**
 * IDL interface SecurityManager; its operations are in _SecurityManagerOperations.
 */
public interface SecurityManager extends org.omg.CORBA.Object, _SecurityManagerOperations
{
}
