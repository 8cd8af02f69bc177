package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client stub of VPM_XMLCommFactory on the dynamic invocation interface: each call builds a Request, adds its
 * arguments in IDL order, invokes it, and reads the result.
 */
public class _VPM_XMLCommFactoryStub extends ObjectImpl implements VPM_XMLCommFactory
{
	public com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager create()
	{
		org.omg.CORBA.Request _r = _request("create");
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManagerHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManagerHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	public static final String[] _interfaces = { "IDL:VPM_XMLCommFactory:1.0", "IDL:CATFactoryIDL:1.0" };

	public String[] _ids()
	{
		return _interfaces;
	}
}
