package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface VPM_ConnexionFactory; its operations are in _VPM_ConnexionFactoryOperations.
 */
public interface VPM_ConnexionFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _VPM_ConnexionFactoryOperations
{
}
