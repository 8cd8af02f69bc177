package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for RoleDetails, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through RoleDetailsHelper.
 */
public final class RoleDetailsHolder implements org.omg.CORBA.portable.Streamable
{
	public RoleDetails value;

	public RoleDetailsHolder () { }

	public RoleDetailsHolder (RoleDetails initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = RoleDetailsHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		RoleDetailsHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return RoleDetailsHelper.type ();
	}
}
