package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for NlsModification[], used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through NlsModificationSeqHelper.
 */
public final class NlsModificationSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsModification[] value;

	public NlsModificationSeqHolder () { }

	public NlsModificationSeqHolder (NlsModification[] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = NlsModificationSeqHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		NlsModificationSeqHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return NlsModificationSeqHelper.type ();
	}
}
