package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for NlsBaseObject, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsBaseObjectHelper.
 */
public final class NlsBaseObjectHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsBaseObject value;

	public NlsBaseObjectHolder () { }

	public NlsBaseObjectHolder (NlsBaseObject initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsBaseObjectHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsBaseObjectHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsBaseObjectHelper.type ();
	}
}
