package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;
import com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Browser;
import com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager;

/** 
 * Class _VPM_ConnexionFactoryOperations
 *
 */

public interface _VPM_ConnexionFactoryOperations extends _CATFactoryIDLOperations 
{
    /** 
     * IDL operation signature
	 * 
     * @return  Manager
     */
	public Manager getManager() ;
    /** 
     * IDL operation signature
	 * 
     * @return  Browser
     */
	public Browser getBrowser() ;
}
