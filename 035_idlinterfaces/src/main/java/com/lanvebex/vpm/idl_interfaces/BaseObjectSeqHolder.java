package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for BaseObject[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through BaseObjectSeqHelper.
 */
public final class BaseObjectSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public BaseObject[] value;

	public BaseObjectSeqHolder () { }

	public BaseObjectSeqHolder (BaseObject[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = BaseObjectSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		BaseObjectSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return BaseObjectSeqHelper.type ();
	}
}
