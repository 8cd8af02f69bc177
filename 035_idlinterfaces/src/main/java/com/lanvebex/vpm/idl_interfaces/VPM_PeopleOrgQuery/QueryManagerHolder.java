package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

/**
 * CORBA holder for QueryManager, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through QueryManagerHelper.
 */
public final class QueryManagerHolder implements org.omg.CORBA.portable.Streamable
{
	public QueryManager value;

	public QueryManagerHolder () { }

	public QueryManagerHolder (QueryManager initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = QueryManagerHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		QueryManagerHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return QueryManagerHelper.type ();
	}
}
