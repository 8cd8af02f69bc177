package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * CORBA holder for OptionalORExpression, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OptionalORExpressionHelper.
 */
public final class OptionalORExpressionHolder implements org.omg.CORBA.portable.Streamable
{
	public OptionalORExpression value;

	public OptionalORExpressionHolder () { }

	public OptionalORExpressionHolder (OptionalORExpression initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OptionalORExpressionHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OptionalORExpressionHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OptionalORExpressionHelper.type ();
	}
}
