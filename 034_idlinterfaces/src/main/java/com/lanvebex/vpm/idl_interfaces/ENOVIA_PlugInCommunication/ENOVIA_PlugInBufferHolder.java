package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

/**
 * CORBA holder for ENOVIA_PlugInBuffer, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through ENOVIA_PlugInBufferHelper.
 */
public final class ENOVIA_PlugInBufferHolder implements org.omg.CORBA.portable.Streamable
{
	public ENOVIA_PlugInBuffer value;

	public ENOVIA_PlugInBufferHolder () { }

	public ENOVIA_PlugInBufferHolder (ENOVIA_PlugInBuffer initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = ENOVIA_PlugInBufferHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		ENOVIA_PlugInBufferHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return ENOVIA_PlugInBufferHelper.type ();
	}
}
