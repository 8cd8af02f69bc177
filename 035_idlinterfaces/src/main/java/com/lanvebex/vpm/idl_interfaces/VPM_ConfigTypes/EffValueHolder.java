package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * CORBA holder for EffValue, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through EffValueHelper.
 */
public final class EffValueHolder implements org.omg.CORBA.portable.Streamable
{
	public EffValue value;

	public EffValueHolder () { }

	public EffValueHolder (EffValue initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = EffValueHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		EffValueHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return EffValueHelper.type ();
	}
}
