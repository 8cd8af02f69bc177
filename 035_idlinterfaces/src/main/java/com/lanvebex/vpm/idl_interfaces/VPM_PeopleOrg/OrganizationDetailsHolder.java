package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for OrganizationDetails, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OrganizationDetailsHelper.
 */
public final class OrganizationDetailsHolder implements org.omg.CORBA.portable.Streamable
{
	public OrganizationDetails value;

	public OrganizationDetailsHolder () { }

	public OrganizationDetailsHolder (OrganizationDetails initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OrganizationDetailsHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OrganizationDetailsHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OrganizationDetailsHelper.type ();
	}
}
