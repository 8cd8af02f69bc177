package com.lanvebex.vpm.idl_interfaces;

/**
 * One relation type of a where-used query: its alias, its name and its direction.
 */
public final class WhereUsedInfo implements Cloneable
{
	public WhereUsedInfo() {}

	public WhereUsedInfo (
		String _Alias,
		String _Name,
		boolean _UpDirection )
	{
		Alias = _Alias;
		Name = _Name;
		UpDirection = _UpDirection;
	}

	public String Alias;

	public String Name;

	public boolean UpDirection;

	public Object clone()
	{
		try
		{
			WhereUsedInfo new_struct;
			new_struct = (WhereUsedInfo) super.clone();
			if( Alias != null )
			{
				new_struct.Alias = new String( Alias );
			}
			if( Name != null )
			{
				new_struct.Name = new String( Name );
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
		if( other == null || !( other instanceof WhereUsedInfo ) )
			return false;
		WhereUsedInfo o = (WhereUsedInfo) other;

		// check that Alias is equal
		if( Alias != null && ! Alias.equals( o.Alias ) || Alias == null && o.Alias != null )
			return false;

		// check that Name is equal
		if( Name != null && ! Name.equals( o.Name ) || Name == null && o.Name != null )
			return false;

		// check that UpDirection is equal
		if( UpDirection != o.UpDirection )
			return false;

		return true;
	}
}
