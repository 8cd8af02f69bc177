package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

/**
 * IDL interface PlugInCommunication; its operations are in _PlugInCommunicationOperations.
 */
public interface PlugInCommunication extends org.omg.CORBA.Object, _PlugInCommunicationOperations
{
}
