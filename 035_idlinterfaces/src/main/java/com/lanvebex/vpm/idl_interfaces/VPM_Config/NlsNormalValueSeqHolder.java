package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for NlsNormalValue[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsNormalValueSeqHelper.
 */
public final class NlsNormalValueSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsNormalValue[] value;

	public NlsNormalValueSeqHolder () { }

	public NlsNormalValueSeqHolder (NlsNormalValue[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsNormalValueSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsNormalValueSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsNormalValueSeqHelper.type ();
	}
}
