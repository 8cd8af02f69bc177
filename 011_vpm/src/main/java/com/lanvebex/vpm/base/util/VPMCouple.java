package com.lanvebex.vpm.base.util;

/**
 * A name with the alias it is shown under (an environment, a type): lists and combo boxes show
 * the alias, the code uses the name.
 */
public class VPMCouple
{
	private String name;
	private String alias;

	public VPMCouple(String name, String alias)
	{
		this.name = name;
		this.alias = alias;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}

	/**
	 * The alias, or the name when there is no alias.
	 */
	public String toString()
	{
		return (alias != null && alias.length() > 0) ? alias : name;
	}
}
