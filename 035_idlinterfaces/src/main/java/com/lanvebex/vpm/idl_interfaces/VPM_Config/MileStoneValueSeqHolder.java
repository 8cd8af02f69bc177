package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for MileStoneValue[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through MileStoneValueSeqHelper.
 */
public final class MileStoneValueSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public MileStoneValue[] value;

	public MileStoneValueSeqHolder () { }

	public MileStoneValueSeqHolder (MileStoneValue[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = MileStoneValueSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		MileStoneValueSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return MileStoneValueSeqHelper.type ();
	}
}
