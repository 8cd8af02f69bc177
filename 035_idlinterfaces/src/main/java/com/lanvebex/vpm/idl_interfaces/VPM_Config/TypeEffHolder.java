package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for TypeEff, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through TypeEffHelper.
 */
public final class TypeEffHolder implements org.omg.CORBA.portable.Streamable
{
	public TypeEff value;

	public TypeEffHolder () { }

	public TypeEffHolder (TypeEff initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = TypeEffHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		TypeEffHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return TypeEffHelper.type ();
	}
}
