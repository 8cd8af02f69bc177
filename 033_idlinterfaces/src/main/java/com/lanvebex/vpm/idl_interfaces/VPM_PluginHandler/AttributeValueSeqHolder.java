package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

/**
 * CORBA holder for AttributeValue[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through AttributeValueSeqHelper.
 */
public final class AttributeValueSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public AttributeValue[] value;

	public AttributeValueSeqHolder () { }

	public AttributeValueSeqHolder (AttributeValue[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = AttributeValueSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		AttributeValueSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return AttributeValueSeqHelper.type ();
	}
}
