package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for int[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through LongSeqHelper.
 */
public final class LongSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public int[] value;

	public LongSeqHolder () { }

	public LongSeqHolder (int[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = LongSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		LongSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return LongSeqHelper.type ();
	}
}
