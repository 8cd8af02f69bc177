package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;

/** 
 * Class _VPM_SecurityFactoryOperations
 *
 */

public interface _VPM_SecurityFactoryOperations extends _CATFactoryIDLOperations 
{
    /** 
     * IDL operation signature
	 * 
     * @return  SecurityManager
     */
	public com.lanvebex.vpm.idl_interfaces.VPM_Security.SecurityManager create() ;
}
