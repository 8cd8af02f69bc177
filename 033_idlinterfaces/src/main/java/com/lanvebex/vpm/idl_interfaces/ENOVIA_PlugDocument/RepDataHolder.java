package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

/**
 * CORBA holder for RepData, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through RepDataHelper.
 */
public final class RepDataHolder implements org.omg.CORBA.portable.Streamable
{
	public RepData value;

	public RepDataHolder () { }

	public RepDataHolder (RepData initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = RepDataHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		RepDataHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return RepDataHelper.type ();
	}
}
