package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for ENOVIA_Plug, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through ENOVIA_PlugHelper.
 */
public final class ENOVIA_PlugHolder implements org.omg.CORBA.portable.Streamable
{
	public ENOVIA_Plug value;

	public ENOVIA_PlugHolder () { }

	public ENOVIA_PlugHolder (ENOVIA_Plug initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = ENOVIA_PlugHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		ENOVIA_PlugHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return ENOVIA_PlugHelper.type ();
	}
}
