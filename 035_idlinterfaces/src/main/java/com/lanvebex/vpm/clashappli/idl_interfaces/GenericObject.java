package com.lanvebex.vpm.clashappli.idl_interfaces;

/**
 * Object exchanged with the clash and penetration servers: UUID, name and type.
 */
public final class GenericObject implements Cloneable
{
	public GenericObject() {}

	public GenericObject (
		byte[] _UUID,
		String _Name,
		String _Type )
	{
		UUID = _UUID;
		Name = _Name;
		Type = _Type;
	}

	public byte[] UUID;

	public String Name;

	public String Type;

	public Object clone()
	{
		try
		{
			GenericObject new_struct;
			new_struct = (GenericObject) super.clone();
			if( UUID != null )
			{
				new_struct.UUID = UUID.clone();
			}
			if( Name != null )
			{
				new_struct.Name = new String( Name );
			}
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
		if( other == null || !( other instanceof GenericObject ) )
			return false;
		GenericObject o = (GenericObject) other;

		// check that UUID is equal
		if( ! java.util.Arrays.equals( UUID, o.UUID ) )
			return false;

		// check that Name is equal
		if( Name != null && ! Name.equals( o.Name ) || Name == null && o.Name != null )
			return false;

		// check that Type is equal
		if( Type != null && ! Type.equals( o.Type ) || Type == null && o.Type != null )
			return false;

		return true;
	}
}
