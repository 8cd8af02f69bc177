package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * CORBA holder for PeopleOrgManager, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through PeopleOrgManagerHelper.
 */
public final class PeopleOrgManagerHolder implements org.omg.CORBA.portable.Streamable
{
	public PeopleOrgManager value;

	public PeopleOrgManagerHolder () { }

	public PeopleOrgManagerHolder (PeopleOrgManager initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = PeopleOrgManagerHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		PeopleOrgManagerHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return PeopleOrgManagerHelper.type ();
	}
}
