/*
 * Client proxy for the people/organisation factory. create sends a dynamic request and returns the
 * manager reference from the reply.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg.PeopleOrgManager;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg.PeopleOrgManagerHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ObjectImpl;

/** 
 * Class _VPM_PeopleOrgFactoryStub
 *
 */

public class _VPM_PeopleOrgFactoryStub extends ObjectImpl
		implements VPM_PeopleOrgFactory
{
    /** 
     * IDL operation signature
	 * 
     * @return  PeopleOrgManager
     */
	public PeopleOrgManager create() 
	{
		// The holder is attached to the return Any before invoke so the reply fills it. Reading
		// value earlier would miss the result.
		Request r	= _request("create");
		Any __result	= r.return_value();
		PeopleOrgManagerHolder __result_h = new PeopleOrgManagerHolder();
		__result.insert_Streamable(__result_h);
		r.invoke();
        return __result_h.value;
    }

	/**
	 * Ids reported by _ids(): this interface, then its factory base.
	 */
	public static final String _interfaces[] = { "IDL:VPM_PeopleOrgFactory:1.0", "IDL:CATFactoryIDL:1.0"};

	public String[] _ids(){ return _interfaces ; }

	public Object _deref(){ return null; }
}
