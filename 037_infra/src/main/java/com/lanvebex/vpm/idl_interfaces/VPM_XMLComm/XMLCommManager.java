package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

/**
 * IDL interface XMLCommManager; its operations are in _XMLCommManagerOperations.
 */
public interface XMLCommManager extends org.omg.CORBA.Object, _XMLCommManagerOperations
{
}
