package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for Effectivity, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through EffectivityHelper.
 */
public final class EffectivityHolder implements org.omg.CORBA.portable.Streamable
{
	public Effectivity value;

	public EffectivityHolder () { }

	public EffectivityHolder (Effectivity initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = EffectivityHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		EffectivityHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return EffectivityHelper.type ();
	}
}
