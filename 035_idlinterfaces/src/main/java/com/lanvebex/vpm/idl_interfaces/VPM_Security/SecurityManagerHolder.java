package com.lanvebex.vpm.idl_interfaces.VPM_Security;

/**
 * CORBA holder for SecurityManager, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through SecurityManagerHelper.
 */
public final class SecurityManagerHolder implements org.omg.CORBA.portable.Streamable
{
	public SecurityManager value;

	public SecurityManagerHolder () { }

	public SecurityManagerHolder (SecurityManager initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = SecurityManagerHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		SecurityManagerHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return SecurityManagerHelper.type ();
	}
}
