package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for GeneralFilter, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through GeneralFilterHelper.
 */
public final class GeneralFilterHolder implements org.omg.CORBA.portable.Streamable
{
	public GeneralFilter value;

	public GeneralFilterHolder () { }

	public GeneralFilterHolder (GeneralFilter initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = GeneralFilterHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		GeneralFilterHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return GeneralFilterHelper.type ();
	}
}
