package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

/**
 * CORBA holder for VaultInfo[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through VaultInfoSeqHelper.
 */
public final class VaultInfoSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public VaultInfo[] value;

	public VaultInfoSeqHolder () { }

	public VaultInfoSeqHolder (VaultInfo[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = VaultInfoSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		VaultInfoSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return VaultInfoSeqHelper.type ();
	}
}
