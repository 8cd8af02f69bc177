package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface VPM_PluginHandlerFactory; its operations are in _VPM_PluginHandlerFactoryOperations.
 */
public interface VPM_PluginHandlerFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _VPM_PluginHandlerFactoryOperations
{
}
