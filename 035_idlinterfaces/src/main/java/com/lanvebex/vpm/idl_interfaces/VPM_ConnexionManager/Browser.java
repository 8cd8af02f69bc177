package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * IDL interface Browser; its operations are in _BrowserOperations.
 */
public interface Browser extends org.omg.CORBA.Object, _BrowserOperations
{
}
