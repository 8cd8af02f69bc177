package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

/**
 * IDL interface PlugDocumentManager; its operations are in _PlugDocumentManagerOperations.
 */
public interface PlugDocumentManager extends org.omg.CORBA.Object, _PlugDocumentManagerOperations
{
}
