package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for NlsXEffectivityValues[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsXEffectivityValuesSeqHelper.
 */
public final class NlsXEffectivityValuesSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsXEffectivityValues[] value;

	public NlsXEffectivityValuesSeqHolder () { }

	public NlsXEffectivityValuesSeqHolder (NlsXEffectivityValues[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsXEffectivityValuesSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsXEffectivityValuesSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsXEffectivityValuesSeqHelper.type ();
	}
}
