package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * CORBA holder for OptionalRangeValue, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OptionalRangeValueHelper.
 */
public final class OptionalRangeValueHolder implements org.omg.CORBA.portable.Streamable
{
	public OptionalRangeValue value;

	public OptionalRangeValueHolder () { }

	public OptionalRangeValueHolder (OptionalRangeValue initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OptionalRangeValueHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OptionalRangeValueHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OptionalRangeValueHelper.type ();
	}
}
