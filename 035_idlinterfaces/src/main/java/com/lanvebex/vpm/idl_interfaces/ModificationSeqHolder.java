package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for Modification[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through ModificationSeqHelper.
 */
public final class ModificationSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public Modification[] value;

	public ModificationSeqHolder () { }

	public ModificationSeqHolder (Modification[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = ModificationSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		ModificationSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return ModificationSeqHelper.type ();
	}
}
