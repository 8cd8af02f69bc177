/*
 * RepData is an IDL struct with no members. clone gives a plain copy. equals holds for any two
 * RepData objects, since there is no field to compare.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

/**
 * One representation of a document.
 */
public final class RepData implements Cloneable
{
	public RepData() {}

	public Object clone()
	{
		try
		{
			RepData new_struct;
			new_struct = (RepData) super.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof RepData ) )
			return false;
		RepData o = (RepData) other;

		return true;
	}
}
