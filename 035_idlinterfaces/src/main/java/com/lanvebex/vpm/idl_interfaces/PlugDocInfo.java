/*
 * An empty struct with no fields: clone returns a field-less copy, and equals treats any two
 * instances as equal.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
 * Document information exchanged with the editor plug-in.
 */
public final class PlugDocInfo implements Cloneable
{
	public PlugDocInfo() {}

	public Object clone()
	{
		try
		{
			PlugDocInfo new_struct;
			new_struct = (PlugDocInfo) super.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		// Any non-null PlugDocInfo passes, since there are no fields to compare.
		if( other == null || !( other instanceof PlugDocInfo ) )
			return false;
		PlugDocInfo o = (PlugDocInfo) other;

		return true;
	}
}
