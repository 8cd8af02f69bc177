package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for BaseObject, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through BaseObjectHelper.
 */
public final class BaseObjectHolder implements org.omg.CORBA.portable.Streamable
{
	public BaseObject value;

	public BaseObjectHolder () { }

	public BaseObjectHolder (BaseObject initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = BaseObjectHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		BaseObjectHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return BaseObjectHelper.type ();
	}
}
