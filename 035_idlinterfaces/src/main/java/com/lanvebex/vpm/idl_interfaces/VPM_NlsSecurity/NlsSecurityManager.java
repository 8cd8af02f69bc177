package com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity;

/**
 * IDL interface NlsSecurityManager; its operations are in _NlsSecurityManagerOperations.
 */
public interface NlsSecurityManager extends org.omg.CORBA.Object, _NlsSecurityManagerOperations
{
}
