package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for Organization, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OrganizationHelper.
 */
public final class OrganizationHolder implements org.omg.CORBA.portable.Streamable
{
	public Organization value;

	public OrganizationHolder () { }

	public OrganizationHolder (Organization initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OrganizationHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OrganizationHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OrganizationHelper.type ();
	}
}
