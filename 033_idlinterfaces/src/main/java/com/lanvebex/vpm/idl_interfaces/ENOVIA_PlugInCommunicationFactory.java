package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface ENOVIA_PlugInCommunicationFactory; its operations are in _ENOVIA_PlugInCommunicationFactoryOperations.
 */
public interface ENOVIA_PlugInCommunicationFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _ENOVIA_PlugInCommunicationFactoryOperations
{
}
