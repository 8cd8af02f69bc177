/*
 * Groups three optional unions. clone replaces each non-null union with its own clone. equals
 * compares the three fields in turn, returns false at the first mismatch, and lets a null field
 * match only null.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Normal value of an effectivity: an optional date range, rank range and specification.
 */
public final class NormalValue implements Cloneable
{
	/**
	 * The no-argument form leaves all three fields null, which both equals and clone accept.
	 */
	public NormalValue() {}

	public NormalValue (
		OptionalDateValue _optionalDate,
		OptionalRangeValue _optionalRange,
		OptionalSpecValue _optionalSpec )
	{
		optionalDate = _optionalDate;
		optionalRange = _optionalRange;
		optionalSpec = _optionalSpec;
	}

	public OptionalDateValue optionalDate;

	public OptionalRangeValue optionalRange;

	public OptionalSpecValue optionalSpec;

	/**
	 * The OptionalDateValue clone copies its discriminator and the reference to its DateValue, so
	 * that DateValue stays shared with the original.
	 */
	public Object clone()
	{
		try
		{
			NormalValue new_struct;
			new_struct = (NormalValue) super.clone();
			if( optionalDate != null )
			{
				new_struct.optionalDate = (OptionalDateValue) optionalDate.clone();
			}
			if( optionalRange != null )
			{
				new_struct.optionalRange = (OptionalRangeValue) optionalRange.clone();
			}
			if( optionalSpec != null )
			{
				new_struct.optionalSpec = (OptionalSpecValue) optionalSpec.clone();
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	/**
	 * Union fields compare by their own equals; for OptionalDateValue that means the same
	 * discriminator and an equal held value.
	 */
	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof NormalValue ) )
			return false;
		NormalValue o = (NormalValue) other;

		// check that optionalDate is equal
		if( optionalDate != null && ! optionalDate.equals( o.optionalDate ) || optionalDate == null && o.optionalDate != null )
			return false;

		// check that optionalRange is equal
		if( optionalRange != null && ! optionalRange.equals( o.optionalRange ) || optionalRange == null && o.optionalRange != null )
			return false;

		// check that optionalSpec is equal
		if( optionalSpec != null && ! optionalSpec.equals( o.optionalSpec ) || optionalSpec == null && o.optionalSpec != null )
			return false;

		return true;
	}
}
