/*
 * Value type with no members: clone copies it through Object.clone, and equals treats any two
 * RoleDetails instances as equal.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * RoleDetails of the people and organization directory.
 */
public final class RoleDetails implements Cloneable
{
	public RoleDetails() {}

	public Object clone()
	{
		try
		{
			RoleDetails new_struct;
			new_struct = (RoleDetails) super.clone();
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
		if( other == null || !( other instanceof RoleDetails ) )
			return false;
		RoleDetails o = (RoleDetails) other;

		return true;
	}
}
