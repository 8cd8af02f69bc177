package com.lanvebex.vpm.base.util;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

/**
 * A type that can be searched in an environment: the query object of the type, and the type's
 * name with the alias it is shown under.
 */
public class EnvironmentDescription
{
	private CompoundQueryObject queryObject;
	private VPMCouple type;

	public EnvironmentDescription(CompoundQueryObject queryObject, VPMCouple type)
	{
		this.queryObject = queryObject;
		this.type = type;
	}

	public CompoundQueryObject getCompoundQueryObject()
	{
		return queryObject;
	}

	public String getRealTypeName()
	{
		return type.getName();
	}

	/**
	 * The alias of the type.
	 */
	public String toString()
	{
		return type.toString();
	}
}
