package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for PlugParameters, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through PlugParametersHelper.
 */
public final class PlugParametersHolder implements org.omg.CORBA.portable.Streamable
{
	public PlugParameters value;

	public PlugParametersHolder () { }

	public PlugParametersHolder (PlugParameters initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = PlugParametersHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		PlugParametersHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return PlugParametersHelper.type ();
	}
}
