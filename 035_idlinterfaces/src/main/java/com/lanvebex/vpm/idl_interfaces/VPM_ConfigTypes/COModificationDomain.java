/*
 * Copies and compares the struct by value. clone duplicates the name and the array; equals
 * compares the name and then the elements in order.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Modifications of one configured object.
 */
public final class COModificationDomain implements Cloneable
{
	public COModificationDomain() {}

	public COModificationDomain (
		String _COName,
		Modification[] _modifications )
	{
		COName = _COName;
		modifications = _modifications;
	}

	public String COName;

	public Modification[] modifications;

	/**
	 * super.clone copies both references; the array is then copied, but its Modification elements
	 * stay shared with the original.
	 */
	public Object clone()
	{
		try
		{
			COModificationDomain new_struct;
			new_struct = (COModificationDomain) super.clone();
			if( COName != null )
			{
				new_struct.COName = new String( COName );
			}
			if( modifications != null )
			{
				new_struct.modifications = modifications.clone();
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	/**
	 * Two null arrays are equal; otherwise Arrays.equals needs the same length and
	 * Modification.equals true at every index.
	 */
	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof COModificationDomain ) )
			return false;
		COModificationDomain o = (COModificationDomain) other;

		// check that COName is equal
		if( COName != null && ! COName.equals( o.COName ) || COName == null && o.COName != null )
			return false;

		// check that modifications is equal
		if( ! java.util.Arrays.equals( modifications, o.modifications ) )
			return false;

		return true;
	}
}
