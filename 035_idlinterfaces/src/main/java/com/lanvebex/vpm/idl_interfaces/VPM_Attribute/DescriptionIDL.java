/*
 * Holds one object's name, an index string and its array of AttributeIDL descriptions as a plain
 * data struct, with a copying clone and a field-by-field equals.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

/**
 * Attribute descriptions of one object of a query or type.
 */
public final class DescriptionIDL implements Cloneable
{
	public DescriptionIDL() {}

	public DescriptionIDL (
		String _object,
		String _objectindex,
		AttributeIDL[] _description )
	{
		object = _object;
		objectindex = _objectindex;
		description = _description;
	}

	public String object;

	public String objectindex;

	public AttributeIDL[] description;

	public Object clone()
	{
		try
		{
			DescriptionIDL new_struct;
			new_struct = (DescriptionIDL) super.clone();
			if( object != null )
			{
				new_struct.object = new String( object );
			}
			if( objectindex != null )
			{
				new_struct.objectindex = new String( objectindex );
			}
			if( description != null )
			{
				// Cloning an array copies only the references, so the copy shares the same
				// AttributeIDL elements; changing an element through either struct shows in both.
				new_struct.description = description.clone();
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
		if( other == null || !( other instanceof DescriptionIDL ) )
			return false;
		// Strings compare by content, and null equals only null; description is compared element
		// by element through AttributeIDL.equals, and two null arrays count as equal.
		DescriptionIDL o = (DescriptionIDL) other;

		// check that object is equal
		if( object != null && ! object.equals( o.object ) || object == null && o.object != null )
			return false;

		// check that objectindex is equal
		if( objectindex != null && ! objectindex.equals( o.objectindex ) || objectindex == null && o.objectindex != null )
			return false;

		// check that description is equal
		if( ! java.util.Arrays.equals( description, o.description ) )
			return false;

		return true;
	}
}
