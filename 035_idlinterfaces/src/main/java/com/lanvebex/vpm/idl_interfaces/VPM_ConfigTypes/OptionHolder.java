package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * CORBA holder for Option, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OptionHelper.
 */
public final class OptionHolder implements org.omg.CORBA.portable.Streamable
{
	public Option value;

	public OptionHolder () { }

	public OptionHolder (Option initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OptionHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OptionHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OptionHelper.type ();
	}
}
