package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

/**
 * CORBA holder for String[][], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through StringMatrixHelper.
 */
public final class StringMatrixHolder implements org.omg.CORBA.portable.Streamable
{
	public String[][] value;

	public StringMatrixHolder () { }

	public StringMatrixHolder (String[][] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = StringMatrixHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		StringMatrixHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return StringMatrixHelper.type ();
	}
}
