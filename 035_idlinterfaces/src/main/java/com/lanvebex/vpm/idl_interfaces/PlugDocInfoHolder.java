package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for PlugDocInfo, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through PlugDocInfoHelper.
 */
public final class PlugDocInfoHolder implements org.omg.CORBA.portable.Streamable
{
	public PlugDocInfo value;

	public PlugDocInfoHolder () { }

	public PlugDocInfoHolder (PlugDocInfo initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = PlugDocInfoHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		PlugDocInfoHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return PlugDocInfoHelper.type ();
	}
}
