package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * CORBA holder for OptionalSpecValue, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OptionalSpecValueHelper.
 */
public final class OptionalSpecValueHolder implements org.omg.CORBA.portable.Streamable
{
	public OptionalSpecValue value;

	public OptionalSpecValueHolder () { }

	public OptionalSpecValueHolder (OptionalSpecValue initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OptionalSpecValueHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OptionalSpecValueHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OptionalSpecValueHelper.type ();
	}
}
