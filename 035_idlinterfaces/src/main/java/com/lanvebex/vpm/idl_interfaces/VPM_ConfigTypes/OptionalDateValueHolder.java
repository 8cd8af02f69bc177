package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * CORBA holder for OptionalDateValue, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OptionalDateValueHelper.
 */
public final class OptionalDateValueHolder implements org.omg.CORBA.portable.Streamable
{
	public OptionalDateValue value;

	public OptionalDateValueHolder () { }

	public OptionalDateValueHolder (OptionalDateValue initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OptionalDateValueHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OptionalDateValueHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OptionalDateValueHelper.type ();
	}
}
