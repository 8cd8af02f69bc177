/*
 * Client stub for the clash job manager. Each operation builds a dynamic Request named after
 * itself, adds its in and out arguments, and invokes it. Any exception recorded in the request
 * environment is then thrown as an unchecked exception.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client stub of VPM_IClashJobManager on the dynamic invocation interface: each call builds a Request, adds its
 * arguments in IDL order, invokes it, and reads the result.
 */
public class _VPM_IClashJobManagerStub extends ObjectImpl implements VPM_IClashJobManager
{
	public void CheckJobsForTimeOut()
	{
		org.omg.CORBA.Request _r = _request("CheckJobsForTimeOut");
		_r.invoke();
		// The environment may be absent, so it is checked before its exception is read; no
		// exception means a normal return.
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		// The operations declare no user exceptions, so a user exception the stub cannot decode is
		// reported as MARSHAL with its text. CORBA system exceptions are RuntimeExceptions and are
		// rethrown unchanged.
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
	}

	public void GetJobStatus(com.lanvebex.catweb.base.util.NlsString jobId, com.lanvebex.catweb.base.util.NlsStringHolder status)
	{
		org.omg.CORBA.Request _r = _request("GetJobStatus");
		com.lanvebex.catweb.base.util.NlsStringHelper.insert(_r.add_in_arg(), jobId);
		// The caller's holder goes into the out argument; the method returns void, so that holder
		// is how the status reaches the caller.
		_r.add_out_arg().insert_Streamable(status);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
	}

	public void GetJobsList(CORBAClashJobSeqHolder jobs)
	{
		org.omg.CORBA.Request _r = _request("GetJobsList");
		_r.add_out_arg().insert_Streamable(jobs);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
	}

	public static final String[] _interfaces = { "IDL:VPM_IClashJobManager:1.0" };

	public String[] _ids()
	{
		return _interfaces;
	}
}
