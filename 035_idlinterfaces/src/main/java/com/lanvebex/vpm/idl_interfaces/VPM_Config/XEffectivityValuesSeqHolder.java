package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * CORBA holder for XEffectivityValues[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through XEffectivityValuesSeqHelper.
 */
public final class XEffectivityValuesSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public XEffectivityValues[] value;

	public XEffectivityValuesSeqHolder () { }

	public XEffectivityValuesSeqHolder (XEffectivityValues[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = XEffectivityValuesSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		XEffectivityValuesSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return XEffectivityValuesSeqHelper.type ();
	}
}
