package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * CORBA holder for CNode, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through CNodeHelper.
 */
public final class CNodeHolder implements org.omg.CORBA.portable.Streamable
{
	public CNode value;

	public CNodeHolder () { }

	public CNodeHolder (CNode initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = CNodeHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		CNodeHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return CNodeHelper.type ();
	}
}
