/*
 * Identifies an object by a type string and a UUID byte array, with a clone that copies the array
 * and content-based equality.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public final class BObjectKey implements Cloneable
{
	public BObjectKey() {}

	public BObjectKey (
		String _object_type,
		byte[] _UUID )
	{
		object_type = _object_type;
		UUID = _UUID;
	}

	// object type
	public String object_type;

	public byte[] UUID;

	public Object clone()
	{
		try
		{
			BObjectKey new_struct;
			new_struct = (BObjectKey) super.clone();
			if( object_type != null )
			{
				new_struct.object_type = new String( object_type );
			}
			if( UUID != null )
			{
				// Cloning the byte array keeps later edits to one key's UUID bytes from reaching
				// the other key.
				new_struct.UUID = UUID.clone();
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
		if( other == null || !( other instanceof BObjectKey ) )
			return false;
		BObjectKey o = (BObjectKey) other;

		// check that object_type is equal
		if( object_type != null && ! object_type.equals( o.object_type ) || object_type == null && o.object_type != null )
			return false;

		// check that UUID is equal
		if( UUID != null && ! java.util.Arrays.equals( UUID, o.UUID ) || UUID == null && o.UUID != null )
			return false;

		return true;
	}
}
