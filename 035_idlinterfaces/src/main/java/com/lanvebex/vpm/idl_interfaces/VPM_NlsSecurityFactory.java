package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface VPM_NlsSecurityFactory; its operations are in _VPM_NlsSecurityFactoryOperations.
 */
public interface VPM_NlsSecurityFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _VPM_NlsSecurityFactoryOperations
{
}
