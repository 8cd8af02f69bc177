package com.lanvebex.vpm.clashappli.idl_interfaces;

/**
 * IDL interface VPM_IClashJobManager; its operations are in _VPM_IClashJobManagerOperations.
 */
public interface VPM_IClashJobManager extends org.omg.CORBA.Object, _VPM_IClashJobManagerOperations
{
}
