package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

/**
 * CORBA holder for VaultInfo, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through VaultInfoHelper.
 */
public final class VaultInfoHolder implements org.omg.CORBA.portable.Streamable
{
	public VaultInfo value;

	public VaultInfoHolder () { }

	public VaultInfoHolder (VaultInfo initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = VaultInfoHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		VaultInfoHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return VaultInfoHelper.type ();
	}
}
