package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface VPM_SecurityFactory; its operations are in _VPM_SecurityFactoryOperations.
 */
public interface VPM_SecurityFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _VPM_SecurityFactoryOperations
{
}
