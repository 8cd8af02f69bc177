package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManager;

/** Operations of the VPM_NlsSecurityFactory interface */
public interface _VPM_NlsSecurityFactoryOperations extends _CATFactoryIDLOperations
{
      /**
      This method returns a NlsSecurityManager client.*/
      NlsSecurityManager create();
}
