package com.lanvebex.vpm.idl_interfaces.VPM_Query;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

/**
 * One entry of the searchable entities: its kind (2 for a compound query object), name, query object and level in the list.
 */
public final class VisibleSearchInfo implements Cloneable
{
	public VisibleSearchInfo() {}

	public VisibleSearchInfo (
		short _type,
		String _name,
		com.lanvebex.vpm.idl_interfaces.CompoundQueryObject _BODesc,
		short _level )
	{
		type = _type;
		name = _name;
		BODesc = _BODesc;
		level = _level;
	}

	public short type;

	public String name;

	public com.lanvebex.vpm.idl_interfaces.CompoundQueryObject BODesc;

	public short level;

	public Object clone()
	{
		try
		{
			VisibleSearchInfo new_struct;
			new_struct = (VisibleSearchInfo) super.clone();
			if( name != null )
			{
				new_struct.name = new String( name );
			}
			if( BODesc != null )
			{
				new_struct.BODesc = (com.lanvebex.vpm.idl_interfaces.CompoundQueryObject) BODesc.clone();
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
		if( other == null || !( other instanceof VisibleSearchInfo ) )
			return false;
		VisibleSearchInfo o = (VisibleSearchInfo) other;

		// check that type is equal
		if( type != o.type )
			return false;

		// check that name is equal
		if( name != null && ! name.equals( o.name ) || name == null && o.name != null )
			return false;

		// check that BODesc is equal
		if( BODesc != null && ! BODesc.equals( o.BODesc ) || BODesc == null && o.BODesc != null )
			return false;

		// check that level is equal
		if( level != o.level )
			return false;

		return true;
	}
}
