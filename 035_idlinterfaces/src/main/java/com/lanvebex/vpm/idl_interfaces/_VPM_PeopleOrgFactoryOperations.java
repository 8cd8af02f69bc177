package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg.PeopleOrgManager;

/** 
 * Class _VPM_PeopleOrgFactoryOperations
 *
 */

public interface _VPM_PeopleOrgFactoryOperations extends _CATFactoryIDLOperations 
{
    /** 
     * IDL operation signature
	 * 
     * @return  PeopleOrgManager
     */
	public PeopleOrgManager create() ;
}
