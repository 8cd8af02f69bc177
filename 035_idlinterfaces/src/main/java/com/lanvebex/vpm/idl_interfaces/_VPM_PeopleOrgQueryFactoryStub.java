/*
 * Client proxy for the people/organisation query factory. create sends a dynamic request and
 * returns the query manager from the reply.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManager;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManagerHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ObjectImpl;

/** 
 * Class _VPM_PeopleOrgQueryFactoryStub
 *
 */

public class _VPM_PeopleOrgQueryFactoryStub extends ObjectImpl
		implements VPM_PeopleOrgQueryFactory
{
    /** 
     * IDL operation signature
	 * 
     * @return  QueryManager
     */
	public QueryManager create() 
	{
		// Attaching the holder before invoke lets the reply's return value land in
		// __result_h.value.
		Request r	= _request("create");
		Any __result	= r.return_value();
		QueryManagerHolder __result_h = new QueryManagerHolder();
		__result.insert_Streamable(__result_h);
		r.invoke();
        return __result_h.value;
    }

	/**
	 * Array exposed by _ids() and passed by the Helper's bind calls.
	 */
	public static final String _interfaces[] = { "IDL:VPM_PeopleOrgQueryFactory:1.0", "IDL:CATFactoryIDL:1.0"};

	public String[] _ids(){ return _interfaces ; }

	public Object _deref(){ return null; }
}
