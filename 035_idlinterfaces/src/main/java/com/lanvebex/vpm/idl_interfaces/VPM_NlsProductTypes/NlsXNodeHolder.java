package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * CORBA holder for NlsXNode, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsXNodeHelper.
 */
public final class NlsXNodeHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsXNode value;

	public NlsXNodeHolder () { }

	public NlsXNodeHolder (NlsXNode initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsXNodeHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsXNodeHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsXNodeHelper.type ();
	}
}
