package com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity;

/**
 * CORBA holder for NlsSecurityManager, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsSecurityManagerHelper.
 */
public final class NlsSecurityManagerHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsSecurityManager value;

	public NlsSecurityManagerHolder () { }

	public NlsSecurityManagerHolder (NlsSecurityManager initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsSecurityManagerHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsSecurityManagerHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsSecurityManagerHelper.type ();
	}
}
