/*
 * Value type with no members: clone copies it through Object.clone, and equals treats any two
 * RoleSummary instances as equal.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * RoleSummary of the people and organization directory.
 */
public final class RoleSummary implements Cloneable
{
	public RoleSummary() {}

	public Object clone()
	{
		try
		{
			RoleSummary new_struct;
			new_struct = (RoleSummary) super.clone();
			return new_struct;
		}
		catch( CloneNotSupportedException ex )
		{
			// Cannot be reached because the class implements Cloneable; the checked exception
			// would be rethrown as an Error.
			throw new Error( ex.getMessage() );
		}
	}

	public boolean equals( Object other) 
	{
		if( other == null || !( other instanceof RoleSummary ) )
			return false;
		RoleSummary o = (RoleSummary) other;

		return true;
	}
}
