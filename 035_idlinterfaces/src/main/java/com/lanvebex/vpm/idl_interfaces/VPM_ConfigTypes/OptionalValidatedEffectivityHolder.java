package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * CORBA holder for OptionalValidatedEffectivity, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OptionalValidatedEffectivityHelper.
 */
public final class OptionalValidatedEffectivityHolder implements org.omg.CORBA.portable.Streamable
{
	public OptionalValidatedEffectivity value;

	public OptionalValidatedEffectivityHolder () { }

	public OptionalValidatedEffectivityHolder (OptionalValidatedEffectivity initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OptionalValidatedEffectivityHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OptionalValidatedEffectivityHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OptionalValidatedEffectivityHelper.type ();
	}
}
