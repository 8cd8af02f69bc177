package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

/**
 * CORBA holder for PlugInCommunication, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through PlugInCommunicationHelper.
 */
public final class PlugInCommunicationHolder implements org.omg.CORBA.portable.Streamable
{
	public PlugInCommunication value;

	public PlugInCommunicationHolder () { }

	public PlugInCommunicationHolder (PlugInCommunication initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = PlugInCommunicationHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		PlugInCommunicationHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return PlugInCommunicationHelper.type ();
	}
}
