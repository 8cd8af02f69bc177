package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface ENOVIA_PlugFactory; its operations are in _ENOVIA_PlugFactoryOperations.
 */
public interface ENOVIA_PlugFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _ENOVIA_PlugFactoryOperations
{
}
