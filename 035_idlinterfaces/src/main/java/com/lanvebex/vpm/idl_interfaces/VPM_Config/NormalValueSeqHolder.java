package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for NormalValue[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NormalValueSeqHelper.
 */
public final class NormalValueSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NormalValue[] value;

	public NormalValueSeqHolder () { }

	public NormalValueSeqHolder (NormalValue[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NormalValueSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NormalValueSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NormalValueSeqHelper.type ();
	}
}
