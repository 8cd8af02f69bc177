package com.lanvebex.vpm.clashappli.idl_interfaces;

/**
 * CORBA holder for ClashJobObj[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through ClashJobObjSeqHelper.
 */
public final class ClashJobObjSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public ClashJobObj[] value;

	public ClashJobObjSeqHolder () { }

	public ClashJobObjSeqHolder (ClashJobObj[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = ClashJobObjSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		ClashJobObjSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return ClashJobObjSeqHelper.type ();
	}
}
