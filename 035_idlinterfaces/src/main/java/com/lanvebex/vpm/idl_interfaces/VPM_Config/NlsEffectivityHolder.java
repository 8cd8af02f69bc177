package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for NlsEffectivity, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsEffectivityHelper.
 */
public final class NlsEffectivityHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsEffectivity value;

	public NlsEffectivityHolder () { }

	public NlsEffectivityHolder (NlsEffectivity initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsEffectivityHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsEffectivityHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsEffectivityHelper.type ();
	}
}
