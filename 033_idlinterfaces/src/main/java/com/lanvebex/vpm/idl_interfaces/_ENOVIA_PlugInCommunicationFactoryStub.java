/*
 * Proxy for the PlugInCommunication factory. create issues a dynamic request named create with no
 * arguments and returns the PlugInCommunication read into a holder that was bound to the return
 * value before invoke.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.PlugInCommunication;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.PlugInCommunicationHolder;

public class _ENOVIA_PlugInCommunicationFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements ENOVIA_PlugInCommunicationFactory
{

	public PlugInCommunication create() {
		org.omg.CORBA.Request _r = _request("create");
		org.omg.CORBA.Any _a = _r.return_value();
		PlugInCommunicationHolder plugincommunication_h = new PlugInCommunicationHolder();
		_a.insert_Streamable(plugincommunication_h);
		// invoke waits for the reply to be decoded into the holder; no user exception is declared
		// or checked, so the holder's value is returned as is.
		_r.invoke();
		PlugInCommunication _arg = plugincommunication_h.value;
		return _arg;
	} 

	// Type-specific CORBA::Object operations
	public static final java.lang.String[] _interfaces = { 
		"IDL:ENOVIA_PlugInCommunicationFactory:1.0", "IDL:CATFactoryIDL:1.0" };

	public java.lang.String[] _ids() { return _interfaces; }

	public java.lang.Object _deref()
	{
		return null;
	} 

} // class _ENOVIA_PlugInCommunicationFactoryStub
