package com.lanvebex.vpm.base.awt;

import java.util.Vector;

/**
 * The selection of a CATTableTree as carried by its "Selection" and "LostSelection" events: the
 * mode (LINE or COLUMN), the cells, line by line, and the selected titles. The vectors are
 * copied, so later changes of the sheet do not alter an event already sent.
 */
public class Selection
{
	private int mode;
	private Vector items;
	private Vector titles;

	/**
	 * An empty selection.
	 */
	public Selection()
	{
		this(CATTableTree.LINE, null, null);
	}

	public Selection(int mode, Vector items, Vector titles)
	{
		this.mode = mode;
		this.items = (items == null) ? new Vector() : (Vector)items.clone();
		this.titles = (titles == null) ? new Vector() : (Vector)titles.clone();
	}

	public int getMode()
	{
		return mode;
	}

	public Vector getItems()
	{
		return items;
	}

	public Vector getTitles()
	{
		return titles;
	}
}
