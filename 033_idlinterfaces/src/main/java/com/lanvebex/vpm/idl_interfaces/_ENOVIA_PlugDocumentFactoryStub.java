/*
 * Client proxy for the PlugDocumentManager factory. create sends a dynamic request named create
 * with no arguments and returns the result read into a holder bound to the return value. _ids
 * reports this factory's repository ID followed by the shared factory ID, and _deref returns null.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.PlugDocumentManager;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.PlugDocumentManagerHolder;

public class _ENOVIA_PlugDocumentFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements ENOVIA_PlugDocumentFactory
{

	public PlugDocumentManager create() {
		org.omg.CORBA.Request _r = _request("create");
		org.omg.CORBA.Any _a = _r.return_value();
		PlugDocumentManagerHolder plugdocumentmanager_h = new PlugDocumentManagerHolder();
		// The holder must be bound to the return Any before invoke so the reply is decoded
		// straight into plugdocumentmanager_h.value.
		_a.insert_Streamable(plugdocumentmanager_h);
		_r.invoke();
		PlugDocumentManager _arg = plugdocumentmanager_h.value;
		return _arg;
	} 

	// Type-specific CORBA::Object operations
	public static final java.lang.String[] _interfaces = { 
		"IDL:ENOVIA_PlugDocumentFactory:1.0", "IDL:CATFactoryIDL:1.0" };

	public java.lang.String[] _ids() { return _interfaces; }

	public java.lang.Object _deref()
	{  
		return null ;
	} 

} // class _ENOVIA_PlugDocumentFactoryStub
