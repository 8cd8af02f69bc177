/*
 * Client proxy for the security factory. create issues a dynamic request and returns the security
 * manager reference.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_Security.SecurityManagerHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ObjectImpl;

/** 
 * Class _VPM_SecurityFactoryStub
 *
 */

public class _VPM_SecurityFactoryStub extends ObjectImpl
		implements VPM_SecurityFactory
{
    /** 
     * IDL operation signature
	 * 
     * @return  SecurityManager
     */
	public com.lanvebex.vpm.idl_interfaces.VPM_Security.SecurityManager create() 
	{
		// The holder must sit in the return Any before invoke, since invoke is what fills it.
		Request r	= _request("create");
		Any __result	= r.return_value();
		SecurityManagerHolder __result_h = new SecurityManagerHolder();
		__result.insert_Streamable(__result_h);
		r.invoke();
        return __result_h.value;
    }

	/**
	 * Ids given by _ids() and by the Helper's bind calls.
	 */
	public static final String _interfaces[] = { "IDL:VPM_SecurityFactory:1.0", "IDL:CATFactoryIDL:1.0"};

	public String[] _ids(){ return _interfaces ; }

	public Object _deref(){ return null; }
}
