package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface Configuration; its operations are in _ConfigurationOperations.
 */
public interface Configuration extends org.omg.CORBA.Object, _ConfigurationOperations
{
}
