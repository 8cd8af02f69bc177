package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for OrganizationSummary, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through OrganizationSummaryHelper.
 */
public final class OrganizationSummaryHolder implements org.omg.CORBA.portable.Streamable
{
	public OrganizationSummary value;

	public OrganizationSummaryHolder () { }

	public OrganizationSummaryHolder (OrganizationSummary initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = OrganizationSummaryHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		OrganizationSummaryHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return OrganizationSummaryHelper.type ();
	}
}
