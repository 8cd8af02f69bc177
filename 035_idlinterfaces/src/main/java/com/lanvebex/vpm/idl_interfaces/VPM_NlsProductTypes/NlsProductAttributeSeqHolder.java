package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * CORBA holder for NlsProductAttribute[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsProductAttributeSeqHelper.
 */
public final class NlsProductAttributeSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsProductAttribute[] value;

	public NlsProductAttributeSeqHolder () { }

	public NlsProductAttributeSeqHolder (NlsProductAttribute[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsProductAttributeSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsProductAttributeSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsProductAttributeSeqHelper.type ();
	}
}
