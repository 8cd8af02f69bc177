package com.lanvebex.vpm.idl_interfaces;

/**
 * One filter of a predicate: its type and the filter value (zone, volume, attribute or configuration filter).
 */
public final class GeneralFilter implements Cloneable
{
	/** An empty type and an empty Any from the program's ORB, which the streamer and helpers fill. */
	public GeneralFilter()
	{
		Type = "";
		SimpleFilter = IE.Iona.OrbixWeb.CORBA.ORB.init().create_any();
	}

	public GeneralFilter (
		String _Type,
		org.omg.CORBA.Any _SimpleFilter )
	{
		Type = _Type;
		SimpleFilter = _SimpleFilter;
	}

	public String Type;

	public org.omg.CORBA.Any SimpleFilter;

	public Object clone()
	{
		try
		{
			GeneralFilter new_struct;
			new_struct = (GeneralFilter) super.clone();
			if( Type != null )
			{
				new_struct.Type = new String( Type );
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof GeneralFilter ) )
			return false;
		GeneralFilter o = (GeneralFilter) other;

		// check that Type is equal
		if( Type != null && ! Type.equals( o.Type ) || Type == null && o.Type != null )
			return false;

		// check that SimpleFilter is equal
		if( SimpleFilter != null && ! SimpleFilter.equals( o.SimpleFilter ) || SimpleFilter == null && o.SimpleFilter != null )
			return false;

		return true;
	}
}
