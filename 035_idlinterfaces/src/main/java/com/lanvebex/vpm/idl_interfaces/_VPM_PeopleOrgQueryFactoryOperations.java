package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManager;

/** 
 * Class _VPM_PeopleOrgQueryFactoryOperations
 *
 */

public interface _VPM_PeopleOrgQueryFactoryOperations extends _CATFactoryIDLOperations 
{
    /** 
     * IDL operation signature
	 * 
     * @return  QueryManager
     */
	public QueryManager create() ;
}
