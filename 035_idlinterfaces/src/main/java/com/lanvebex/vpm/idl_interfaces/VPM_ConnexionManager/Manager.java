package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * IDL interface Manager; its operations are in _ManagerOperations.
 */
public interface Manager extends org.omg.CORBA.Object, _ManagerOperations
{
}
