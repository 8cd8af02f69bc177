package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

/**
 * CORBA holder for String[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through StringSeqHelper.
 */
public final class StringSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public String[] value;

	public StringSeqHolder () { }

	public StringSeqHolder (String[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = StringSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		StringSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return StringSeqHelper.type ();
	}
}
