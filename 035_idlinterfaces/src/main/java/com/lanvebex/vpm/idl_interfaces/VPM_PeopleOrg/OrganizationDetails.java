/*
 * A struct with no fields, so a clone carries no data. equals is true for any two
 * OrganizationDetails and false for null or for objects of any other class.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * OrganizationDetails of the people and organization directory.
 */
public final class OrganizationDetails implements Cloneable
{
	public OrganizationDetails() {}

	public Object clone()
	{
		try
		{
			OrganizationDetails new_struct;
			new_struct = (OrganizationDetails) super.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof OrganizationDetails ) )
			return false;
		OrganizationDetails o = (OrganizationDetails) other;

		return true;
	}
}
