package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for NlsMileStoneValue[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsMileStoneValueSeqHelper.
 */
public final class NlsMileStoneValueSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsMileStoneValue[] value;

	public NlsMileStoneValueSeqHolder () { }

	public NlsMileStoneValueSeqHolder (NlsMileStoneValue[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsMileStoneValueSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsMileStoneValueSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsMileStoneValueSeqHelper.type ();
	}
}
