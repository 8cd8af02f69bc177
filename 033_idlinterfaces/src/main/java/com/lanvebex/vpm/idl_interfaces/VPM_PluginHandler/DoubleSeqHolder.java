package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

/**
 * CORBA holder for double[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through DoubleSeqHelper.
 */
public final class DoubleSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public double[] value;

	public DoubleSeqHolder () { }

	public DoubleSeqHolder (double[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = DoubleSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		DoubleSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return DoubleSeqHelper.type ();
	}
}
