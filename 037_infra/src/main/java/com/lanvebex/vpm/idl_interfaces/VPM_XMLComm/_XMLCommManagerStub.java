package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client stub of XMLCommManager on the dynamic invocation interface: each call builds a Request, adds its
 * arguments in IDL order, invokes it, and reads the result.
 */
public class _XMLCommManagerStub extends ObjectImpl implements XMLCommManager
{
	public byte[] Put(byte[] request)
	{
		org.omg.CORBA.Request _r = _request("Put");
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_r.add_in_arg(), request);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder();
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

	public static final String[] _interfaces = { "IDL:VPM_XMLComm/XMLCommManager:1.0" };

	public String[] _ids()
	{
		return _interfaces;
	}
}
