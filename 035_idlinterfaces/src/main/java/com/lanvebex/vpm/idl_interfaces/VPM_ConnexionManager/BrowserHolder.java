package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * CORBA holder for Browser, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through BrowserHelper.
 */
public final class BrowserHolder implements org.omg.CORBA.portable.Streamable
{
	public Browser value;

	public BrowserHolder () { }

	public BrowserHolder (Browser initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = BrowserHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		BrowserHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return BrowserHelper.type ();
	}
}
