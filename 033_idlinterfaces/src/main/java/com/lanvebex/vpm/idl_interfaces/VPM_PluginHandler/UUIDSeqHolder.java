package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

/**
 * CORBA holder for byte[][], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through UUIDSeqHelper.
 */
public final class UUIDSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public byte[][] value;

	public UUIDSeqHolder () { }

	public UUIDSeqHolder (byte[][] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = UUIDSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		UUIDSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return UUIDSeqHelper.type ();
	}
}
