package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

/**
 * CORBA holder for Query, used for out and inout parameters and Any insertion; reading, writing and the TypeCode go through QueryHelper.
 */
public final class QueryHolder implements org.omg.CORBA.portable.Streamable
{
	public Query value;

	public QueryHolder () { }

	public QueryHolder (Query initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = QueryHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		QueryHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return QueryHelper.type ();
	}
}
