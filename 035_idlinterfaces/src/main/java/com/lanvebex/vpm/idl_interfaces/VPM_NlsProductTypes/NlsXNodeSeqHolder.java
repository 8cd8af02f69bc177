package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * CORBA holder for NlsXNode[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsXNodeSeqHelper.
 */
public final class NlsXNodeSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsXNode[] value;

	public NlsXNodeSeqHolder () { }

	public NlsXNodeSeqHolder (NlsXNode[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsXNodeSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsXNodeSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsXNodeSeqHelper.type ();
	}
}
