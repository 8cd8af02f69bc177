package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for PersonDetails, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through PersonDetailsHelper.
 */
public final class PersonDetailsHolder implements org.omg.CORBA.portable.Streamable
{
	public PersonDetails value;

	public PersonDetailsHolder () { }

	public PersonDetailsHolder (PersonDetails initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = PersonDetailsHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		PersonDetailsHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return PersonDetailsHelper.type ();
	}
}
