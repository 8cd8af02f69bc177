package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface ENOVIA_Plug; its operations are in _ENOVIA_PlugOperations.
 */
public interface ENOVIA_Plug extends org.omg.CORBA.Object, _ENOVIA_PlugOperations
{
}
