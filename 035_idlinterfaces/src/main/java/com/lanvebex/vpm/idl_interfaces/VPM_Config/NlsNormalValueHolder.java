package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for NlsNormalValue, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsNormalValueHelper.
 */
public final class NlsNormalValueHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsNormalValue value;

	public NlsNormalValueHolder () { }

	public NlsNormalValueHolder (NlsNormalValue initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsNormalValueHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsNormalValueHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsNormalValueHelper.type ();
	}
}
