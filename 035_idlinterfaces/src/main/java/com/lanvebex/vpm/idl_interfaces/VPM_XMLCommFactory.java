package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface VPM_XMLCommFactory; its operations are in _VPM_XMLCommFactoryOperations.
 */
public interface VPM_XMLCommFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _VPM_XMLCommFactoryOperations
{
}
