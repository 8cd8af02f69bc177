/*
 * Holds a pair of int ranks, fromRank and toRank, with a shallow clone and field-by-field
 * equality.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class RangeValue implements Cloneable
{
	public RangeValue() {}

	public RangeValue (
		int _fromRank,
		int _toRank )
	{
		fromRank = _fromRank;
		toRank = _toRank;
	}

	public int fromRank;

	public int toRank;

	public Object clone()
	{
		try
		{
			RangeValue new_struct;
			// Both fields are primitives, so the shallow copy made by Object.clone already shares
			// nothing with the source.
			new_struct = (RangeValue) super.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof RangeValue ) )
			return false;
		RangeValue o = (RangeValue) other;

		// check that fromRank is equal
		if( fromRank != o.fromRank )
			return false;

		// check that toRank is equal
		if( toRank != o.toRank )
			return false;

		return true;
	}
}
