package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

/**
 * CORBA holder for byte[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OctetSeqHelper.
 */
public final class OctetSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public byte[] value;

	public OctetSeqHolder () { }

	public OctetSeqHolder (byte[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OctetSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OctetSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OctetSeqHelper.type ();
	}
}
