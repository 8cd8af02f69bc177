package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for NlsDomainEffectivity[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsDomainEffectivitySeqHelper.
 */
public final class NlsDomainEffectivitySeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsDomainEffectivity[] value;

	public NlsDomainEffectivitySeqHolder () { }

	public NlsDomainEffectivitySeqHolder (NlsDomainEffectivity[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsDomainEffectivitySeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsDomainEffectivitySeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsDomainEffectivitySeqHelper.type ();
	}
}
