/*
 * A struct with no fields. clone copies nothing, and equals is true for any two PersonSummary
 * objects and false for null or other classes.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * PersonSummary of the people and organization directory.
 */
public final class PersonSummary implements Cloneable
{
	public PersonSummary() {}

	public Object clone()
	{
		try
		{
			PersonSummary new_struct;
			new_struct = (PersonSummary) super.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof PersonSummary ) )
			return false;
		PersonSummary o = (PersonSummary) other;

		return true;
	}
}
