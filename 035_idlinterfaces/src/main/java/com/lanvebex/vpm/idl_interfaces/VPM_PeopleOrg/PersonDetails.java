/*
 * A struct with no fields. clone copies nothing, and equals is true for any two PersonDetails and
 * false for null or other classes.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * PersonDetails of the people and organization directory.
 */
public final class PersonDetails implements Cloneable
{
	public PersonDetails() {}

	public Object clone()
	{
		try
		{
			PersonDetails new_struct;
			new_struct = (PersonDetails) super.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof PersonDetails ) )
			return false;
		PersonDetails o = (PersonDetails) other;

		return true;
	}
}
