package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for PersonSummary, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through PersonSummaryHelper.
 */
public final class PersonSummaryHolder implements org.omg.CORBA.portable.Streamable
{
	public PersonSummary value;

	public PersonSummaryHolder () { }

	public PersonSummaryHolder (PersonSummary initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = PersonSummaryHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		PersonSummaryHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return PersonSummaryHelper.type ();
	}
}
