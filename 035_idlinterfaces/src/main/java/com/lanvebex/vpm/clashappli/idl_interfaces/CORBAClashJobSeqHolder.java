package com.lanvebex.vpm.clashappli.idl_interfaces;

/**
 * CORBA holder for CORBAClashJob[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through CORBAClashJobSeqHelper.
 */
public final class CORBAClashJobSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public CORBAClashJob[] value;

	public CORBAClashJobSeqHolder () { }

	public CORBAClashJobSeqHolder (CORBAClashJob[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = CORBAClashJobSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		CORBAClashJobSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return CORBAClashJobSeqHelper.type ();
	}
}
