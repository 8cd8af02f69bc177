package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

/**
 * IDL interface PluginHandler; its operations are in _PluginHandlerOperations.
 */
public interface PluginHandler extends org.omg.CORBA.Object, _PluginHandlerOperations
{
}
