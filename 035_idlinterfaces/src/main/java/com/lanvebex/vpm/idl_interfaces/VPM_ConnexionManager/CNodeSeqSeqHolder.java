package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * CORBA holder for CNode[][], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through CNodeSeqSeqHelper.
 */
public final class CNodeSeqSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public CNode[][] value;

	public CNodeSeqSeqHolder () { }

	public CNodeSeqSeqHolder (CNode[][] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = CNodeSeqSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		CNodeSeqSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return CNodeSeqSeqHelper.type ();
	}
}
