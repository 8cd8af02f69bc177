package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * CORBA holder for Manager, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through ManagerHelper.
 */
public final class ManagerHolder implements org.omg.CORBA.portable.Streamable
{
	public Manager value;

	public ManagerHolder () { }

	public ManagerHolder (Manager initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = ManagerHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		ManagerHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return ManagerHelper.type ();
	}
}
