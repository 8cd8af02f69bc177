package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

/**
 * CORBA holder for XMLCommManager, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through XMLCommManagerHelper.
 */
public final class XMLCommManagerHolder implements org.omg.CORBA.portable.Streamable
{
	public XMLCommManager value;

	public XMLCommManagerHolder () { }

	public XMLCommManagerHolder (XMLCommManager initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = XMLCommManagerHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		XMLCommManagerHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return XMLCommManagerHelper.type ();
	}
}
