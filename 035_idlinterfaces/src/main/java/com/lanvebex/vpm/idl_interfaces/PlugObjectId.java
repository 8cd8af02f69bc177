/*
 * Holds an object identifier as a byte array; clone and equals work on the content of the bytes,
 * not on the array reference.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
 * Identifier of an object handled by the editor plug-in.
 */
public final class PlugObjectId implements Cloneable
{
	public PlugObjectId() {}

	public PlugObjectId (
		byte[] _id )
	{
		id = _id;
	}

	public byte[] id;

	public Object clone()
	{
		try
		{
			PlugObjectId new_struct;
			new_struct = (PlugObjectId) super.clone();
			if( id != null )
			{
				// The copy gets its own array, so changing its bytes leaves the original
				// untouched.
				new_struct.id = id.clone();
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
		if( other == null || !( other instanceof PlugObjectId ) )
			return false;
		// The id check below uses Arrays.equals, so two null ids count as equal.
		PlugObjectId o = (PlugObjectId) other;

		// check that id is equal
		if( ! java.util.Arrays.equals( id, o.id ) )
			return false;

		return true;
	}
}
