package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for Role, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through RoleHelper.
 */
public final class RoleHolder implements org.omg.CORBA.portable.Streamable
{
	public Role value;

	public RoleHolder () { }

	public RoleHolder (Role initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = RoleHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		RoleHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return RoleHelper.type ();
	}
}
