package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for NlsBaseObject[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsBaseObjectSeqHelper.
 */
public final class NlsBaseObjectSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsBaseObject[] value;

	public NlsBaseObjectSeqHolder () { }

	public NlsBaseObjectSeqHolder (NlsBaseObject[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsBaseObjectSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsBaseObjectSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsBaseObjectSeqHelper.type ();
	}
}
