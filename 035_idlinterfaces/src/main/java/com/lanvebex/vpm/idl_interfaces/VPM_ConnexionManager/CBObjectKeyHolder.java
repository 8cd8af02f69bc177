package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * CORBA holder for CBObjectKey, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through CBObjectKeyHelper.
 */
public final class CBObjectKeyHolder implements org.omg.CORBA.portable.Streamable
{
	public CBObjectKey value;

	public CBObjectKeyHolder () { }

	public CBObjectKeyHolder (CBObjectKey initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = CBObjectKeyHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		CBObjectKeyHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return CBObjectKeyHelper.type ();
	}
}
