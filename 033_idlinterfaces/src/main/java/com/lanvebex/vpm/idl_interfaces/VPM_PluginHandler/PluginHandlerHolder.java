package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

/**
 * CORBA holder for PluginHandler, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through PluginHandlerHelper.
 */
public final class PluginHandlerHolder implements org.omg.CORBA.portable.Streamable
{
	public PluginHandler value;

	public PluginHandlerHolder () { }

	public PluginHandlerHolder (PluginHandler initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = PluginHandlerHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		PluginHandlerHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return PluginHandlerHelper.type ();
	}
}
