package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for Change[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through ChangeSeqHelper.
 */
public final class ChangeSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public Change[] value;

	public ChangeSeqHolder () { }

	public ChangeSeqHolder (Change[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = ChangeSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		ChangeSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return ChangeSeqHelper.type ();
	}
}
