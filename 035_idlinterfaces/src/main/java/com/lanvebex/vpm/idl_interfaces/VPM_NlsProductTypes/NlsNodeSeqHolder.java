package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * CORBA holder for NlsNode[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsNodeSeqHelper.
 */
public final class NlsNodeSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsNode[] value;

	public NlsNodeSeqHolder () { }

	public NlsNodeSeqHolder (NlsNode[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsNodeSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsNodeSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsNodeSeqHelper.type ();
	}
}
