/*
 * Client-side proxy for the connexion factory. Each method builds a dynamic request named after
 * the operation and returns the reference carried in the reply.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Browser;
import com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.BrowserHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager;
import com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.ManagerHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ObjectImpl;

/** 
 * Class _VPM_ConnexionFactoryStub
 *
 */

public class _VPM_ConnexionFactoryStub extends ObjectImpl
		implements VPM_ConnexionFactory
{
    /** 
     * IDL operation signature
	 * 
     * @return  Manager
     */
	public Manager getManager() 
	{
		// The holder goes into the return Any before invoke, so the reply's result is unmarshalled
		// into __result_h. Only after invoke does value hold the server's answer.
		Request r	= _request("getManager");
		Any __result	= r.return_value();
		ManagerHolder __result_h = new ManagerHolder();
		__result.insert_Streamable(__result_h);
		r.invoke();
        return __result_h.value;
    }

    /** 
     * IDL operation signature
	 * 
     * @return  Browser
     */
	public Browser getBrowser() 
	{
		// Same request, holder and invoke sequence as getManager, using a BrowserHolder.
		Request r	= _request("getBrowser");
		Any __result	= r.return_value();
		BrowserHolder __result_h = new BrowserHolder();
		__result.insert_Streamable(__result_h);
		r.invoke();
        return __result_h.value;
    }

	/**
	 * Repository ids returned by _ids(): this factory first, then the factory base it extends.
	 */
	public static final String _interfaces[] = { "IDL:VPM_ConnexionFactory:1.0", "IDL:CATFactoryIDL:1.0"};

	public String[] _ids(){ return _interfaces ; }

	public Object _deref(){ return null; }
}
