package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface ENOVIA_PlugDocumentFactory; its operations are in _ENOVIA_PlugDocumentFactoryOperations.
 */
public interface ENOVIA_PlugDocumentFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _ENOVIA_PlugDocumentFactoryOperations
{
}
