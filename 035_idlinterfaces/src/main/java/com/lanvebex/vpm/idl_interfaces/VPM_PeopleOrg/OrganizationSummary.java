/*
 * A struct with no fields, so a clone carries no data. equals is true for any two
 * OrganizationSummary objects and false for null or for any other class.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * OrganizationSummary of the people and organization directory.
 */
public final class OrganizationSummary implements Cloneable
{
	public OrganizationSummary() {}

	public Object clone()
	{
		try
		{
			OrganizationSummary new_struct;
			new_struct = (OrganizationSummary) super.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof OrganizationSummary ) )
			return false;
		OrganizationSummary o = (OrganizationSummary) other;

		return true;
	}
}
