package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for RoleSummary, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through RoleSummaryHelper.
 */
public final class RoleSummaryHolder implements org.omg.CORBA.portable.Streamable
{
	public RoleSummary value;

	public RoleSummaryHolder () { }

	public RoleSummaryHolder (RoleSummary initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = RoleSummaryHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		RoleSummaryHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return RoleSummaryHelper.type ();
	}
}
