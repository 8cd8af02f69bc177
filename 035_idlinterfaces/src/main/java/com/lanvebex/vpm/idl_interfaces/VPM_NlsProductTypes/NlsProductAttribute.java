/*
 * Pairs an attribute name with a CORBA Any that holds its value, with a clone that copies the
 * Any's contents.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.Any;

public final class NlsProductAttribute implements Cloneable
{
	public NlsProductAttribute() {}

	public NlsProductAttribute (
		String _Name,
		org.omg.CORBA.Any _Value )
	{
		Name = _Name;
		Value = _Value;
	}

	// name
	public String Name;

	// value
	public org.omg.CORBA.Any Value;

	public Object clone()
	{
		try
		{
			NlsProductAttribute new_struct;
			new_struct = (NlsProductAttribute) super.clone();
			if( Name != null )
			{
				new_struct.Name = new String( Name );
			}
			if( Value != null )
			{
				// The copy gets its own Any from the default ORB, filled by reading the source
				// Any's marshalled contents under the same TypeCode, so the two attributes don't
				// share one Any.
				new_struct.Value = org.omg.CORBA.ORB.init().create_any();
				new_struct.Value.read_value( Value.create_input_stream(), Value.type() );
			}
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			// Cloneable is implemented, so this branch is not expected to run; the checked
			// exception is rethrown as an Error.
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof NlsProductAttribute ) )
			return false;
		NlsProductAttribute o = (NlsProductAttribute) other;

		// check that Name is equal
		if( Name != null && ! Name.equals( o.Name ) || Name == null && o.Name != null )
			return false;

		// check that Value is equal
		if( Value != null && ! Value.equals( o.Value ) || Value == null && o.Value != null )
			return false;

		return true;
	}
}
