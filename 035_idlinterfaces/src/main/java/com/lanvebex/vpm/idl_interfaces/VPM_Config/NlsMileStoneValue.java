/*
 * Holds one milestone record whose names are NlsString values, with deep copying and
 * field-by-field comparison. clone copies each non-null object field through that field's own
 * clone. equals compares the five fields in declaration order and treats two nulls as equal.
 * NlsMileStoneValueHelper reads and writes the same fields in this order.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

/**
 * Milestone of a configuration (NLS form of MileStoneValue): name, displayed name, date or rank, and type.
 */
public final class NlsMileStoneValue implements Cloneable
{
	public NlsMileStoneValue() {}

	public NlsMileStoneValue (
		com.lanvebex.catweb.base.util.NlsString _Name,
		com.lanvebex.catweb.base.util.NlsString _nlsRep,
		com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue _optionalDate,
		com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue _optionalRange,
		short _type )
	{
		Name = _Name;
		nlsRep = _nlsRep;
		optionalDate = _optionalDate;
		optionalRange = _optionalRange;
		type = _type;
	}

	public com.lanvebex.catweb.base.util.NlsString Name;

	public com.lanvebex.catweb.base.util.NlsString nlsRep;

	public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue optionalDate;

	public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue optionalRange;

	public short type;

	public Object clone()
	{
		try
		{
			NlsMileStoneValue new_struct;
			// super.clone copies every field shallowly, including the short type; the branches
			// below replace the object fields with their own clones, and null fields stay null.
			new_struct = (NlsMileStoneValue) super.clone();
			if( Name != null )
			{
				new_struct.Name = (com.lanvebex.catweb.base.util.NlsString) Name.clone();
			}
			if( nlsRep != null )
			{
				new_struct.nlsRep = (com.lanvebex.catweb.base.util.NlsString) nlsRep.clone();
			}
			if( optionalDate != null )
			{
				new_struct.optionalDate = (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue) optionalDate.clone();
			}
			if( optionalRange != null )
			{
				new_struct.optionalRange = (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue) optionalRange.clone();
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			// The class implements Cloneable, so super.clone does not throw here; the checked
			// exception is turned into an Error to keep it out of the signature.
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof NlsMileStoneValue ) )
			return false;
		// In each check below && binds tighter than ||, so a check returns false when this field
		// is non-null and not equal to the other's, or when this field is null and the other's is
		// not; a Name that is null on both sides passes.
		NlsMileStoneValue o = (NlsMileStoneValue) other;

		// check that Name is equal
		if( Name != null && ! Name.equals( o.Name ) || Name == null && o.Name != null )
			return false;

		// check that nlsRep is equal
		if( nlsRep != null && ! nlsRep.equals( o.nlsRep ) || nlsRep == null && o.nlsRep != null )
			return false;

		// check that optionalDate is equal
		if( optionalDate != null && ! optionalDate.equals( o.optionalDate ) || optionalDate == null && o.optionalDate != null )
			return false;

		// check that optionalRange is equal
		if( optionalRange != null && ! optionalRange.equals( o.optionalRange ) || optionalRange == null && o.optionalRange != null )
			return false;

		// check that type is equal
		if( type != o.type )
			return false;

		return true;
	}
}
