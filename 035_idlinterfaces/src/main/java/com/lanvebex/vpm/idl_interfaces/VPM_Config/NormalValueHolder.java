package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for NormalValue, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NormalValueHelper.
 */
public final class NormalValueHolder implements org.omg.CORBA.portable.Streamable
{
	public NormalValue value;

	public NormalValueHolder () { }

	public NormalValueHolder (NormalValue initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NormalValueHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NormalValueHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NormalValueHelper.type ();
	}
}
