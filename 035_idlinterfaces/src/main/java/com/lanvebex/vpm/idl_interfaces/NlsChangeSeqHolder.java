package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for NlsChange[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsChangeSeqHelper.
 */
public final class NlsChangeSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsChange[] value;

	public NlsChangeSeqHolder () { }

	public NlsChangeSeqHolder (NlsChange[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsChangeSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsChangeSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsChangeSeqHelper.type ();
	}
}
