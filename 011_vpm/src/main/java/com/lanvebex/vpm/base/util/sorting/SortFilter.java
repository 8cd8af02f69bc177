package com.lanvebex.vpm.base.util.sorting;

/**
 * One sort key chosen by the user: an attribute (one of the model's sort attributes, or "" for
 * none) and its direction.
 */
public class SortFilter
{
	private Object attribute;
	private boolean ascending;

	public SortFilter(Object attribute, boolean ascending)
	{
		this.attribute = (attribute == null) ? "" : attribute;
		this.ascending = ascending;
	}

	public Object getAttribute()
	{
		return attribute;
	}

	public boolean isAscending()
	{
		return ascending;
	}
}
