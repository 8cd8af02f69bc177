package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * CORBA holder for TypeVal, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through TypeValHelper.
 */
public final class TypeValHolder implements org.omg.CORBA.portable.Streamable
{
	public TypeVal value;

	public TypeValHolder () { }

	public TypeValHolder (TypeVal initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = TypeValHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		TypeValHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return TypeValHelper.type ();
	}
}
