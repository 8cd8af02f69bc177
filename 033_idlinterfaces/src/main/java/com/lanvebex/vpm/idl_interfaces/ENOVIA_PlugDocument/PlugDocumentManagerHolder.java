package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

/**
 * CORBA holder for PlugDocumentManager, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through PlugDocumentManagerHelper.
 */
public final class PlugDocumentManagerHolder implements org.omg.CORBA.portable.Streamable
{
	public PlugDocumentManager value;

	public PlugDocumentManagerHolder () { }

	public PlugDocumentManagerHolder (PlugDocumentManager initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = PlugDocumentManagerHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		PlugDocumentManagerHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return PlugDocumentManagerHelper.type ();
	}
}
