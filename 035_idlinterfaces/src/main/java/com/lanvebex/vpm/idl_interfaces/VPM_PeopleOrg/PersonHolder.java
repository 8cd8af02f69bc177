package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for Person, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through PersonHelper.
 */
public final class PersonHolder implements org.omg.CORBA.portable.Streamable
{
	public Person value;

	public PersonHolder () { }

	public PersonHolder (Person initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = PersonHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		PersonHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return PersonHelper.type ();
	}
}
