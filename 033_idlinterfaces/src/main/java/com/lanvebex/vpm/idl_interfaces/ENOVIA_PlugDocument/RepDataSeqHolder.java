package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

/**
 * CORBA holder for RepData[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through RepDataSeqHelper.
 */
public final class RepDataSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public RepData[] value;

	public RepDataSeqHolder () { }

	public RepDataSeqHolder (RepData[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = RepDataSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		RepDataSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return RepDataSeqHelper.type ();
	}
}
