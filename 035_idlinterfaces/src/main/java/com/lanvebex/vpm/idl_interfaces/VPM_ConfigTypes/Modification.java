/*
 * clone gives a copy whose tag string and proposedEffectivity union are new objects. equals
 * compares all three fields and treats two null references as equal.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Modification of a configured object: tag, sign and proposed effectivity.
 */
public final class Modification implements Cloneable
{
	public Modification() {}

	public Modification (
		String _tag,
		boolean _sign,
		OptionalORExpression _proposedEffectivity )
	{
		tag = _tag;
		sign = _sign;
		proposedEffectivity = _proposedEffectivity;
	}

	public String tag;

	public boolean sign;

	public OptionalORExpression proposedEffectivity;

	/**
	 * super.clone copies sign as a primitive; the union clone copies only its discriminator and
	 * the reference to its ORExpression.
	 */
	public Object clone()
	{
		try
		{
			Modification new_struct;
			new_struct = (Modification) super.clone();
			if( tag != null )
			{
				new_struct.tag = new String( tag );
			}
			if( proposedEffectivity != null )
			{
				new_struct.proposedEffectivity = (OptionalORExpression) proposedEffectivity.clone();
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	/**
	 * A null field equals only a null field, other fields are compared with their own equals, and
	 * sign must match exactly.
	 */
	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof Modification ) )
			return false;
		Modification o = (Modification) other;

		// check that tag is equal
		if( tag != null && ! tag.equals( o.tag ) || tag == null && o.tag != null )
			return false;

		// check that sign is equal
		if( sign != o.sign )
			return false;

		// check that proposedEffectivity is equal
		if( proposedEffectivity != null && ! proposedEffectivity.equals( o.proposedEffectivity ) || proposedEffectivity == null && o.proposedEffectivity != null )
			return false;

		return true;
	}
}
