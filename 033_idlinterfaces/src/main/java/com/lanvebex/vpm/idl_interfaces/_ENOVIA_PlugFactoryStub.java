/*
 * Proxy for the ENOVIA_Plug factory. create sends an argument-free request named create and
 * returns the ENOVIA_Plug read into an ENOVIA_PlugHolder bound to the return value. _ids lists
 * this factory's repository ID and the shared factory's.
 */
package com.lanvebex.vpm.idl_interfaces;

public class _ENOVIA_PlugFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements ENOVIA_PlugFactory
{

	public ENOVIA_Plug create()
	{
		org.omg.CORBA.Request _r = _request("create");
		org.omg.CORBA.Any _a = _r.return_value();
		ENOVIA_PlugHolder enovia_plug_h = new ENOVIA_PlugHolder();
		_a.insert_Streamable(enovia_plug_h);
		_r.invoke();
		ENOVIA_Plug _arg = enovia_plug_h.value;
		return _arg;
	} 

	// Type-specific CORBA::Object operations
	public static final java.lang.String[] _interfaces = { 
		"IDL:ENOVIA_PlugFactory:1.0", "IDL:CATFactoryIDL:1.0" };

	public java.lang.String[] _ids() { return _interfaces; }

	public java.lang.Object _deref()
	{
		return null;
	} 

} // class _ENOVIA_PlugFactoryStub
