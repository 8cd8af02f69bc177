/*
 * Proxy for the PluginHandler factory. create sends an argument-free request named create and
 * returns the PluginHandler decoded into a holder bound to the return value. _ids reports this
 * factory's repository ID plus the shared factory ID, and _deref returns null.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandler;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandlerHolder;

public class _VPM_PluginHandlerFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements VPM_PluginHandlerFactory
{

	public PluginHandler create() {
		org.omg.CORBA.Request _r = _request("create");
		org.omg.CORBA.Any _a = _r.return_value();
		PluginHandlerHolder pluginhandler_h = new PluginHandlerHolder();
		_a.insert_Streamable(pluginhandler_h);
		_r.invoke();
		PluginHandler _arg = pluginhandler_h.value;
		return _arg;
	} 

	// Type-specific CORBA::Object operations
	public static final java.lang.String[] _interfaces = { 
		"IDL:VPM_PluginHandlerFactory:1.0", "IDL:CATFactoryIDL:1.0" };

	public java.lang.String[] _ids() { return _interfaces; }

	public java.lang.Object _deref()
	{
		return null;
	} 

} // class _VPM_PluginHandlerFactoryStub
