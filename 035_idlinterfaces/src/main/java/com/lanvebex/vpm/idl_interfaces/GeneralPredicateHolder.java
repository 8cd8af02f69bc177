package com.lanvebex.vpm.idl_interfaces;

/**
 * CORBA holder for GeneralPredicate, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through GeneralPredicateHelper.
 */
public final class GeneralPredicateHolder implements org.omg.CORBA.portable.Streamable
{
	public GeneralPredicate value;

	public GeneralPredicateHolder () { }

	public GeneralPredicateHolder (GeneralPredicate initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = GeneralPredicateHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		GeneralPredicateHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return GeneralPredicateHelper.type ();
	}
}
