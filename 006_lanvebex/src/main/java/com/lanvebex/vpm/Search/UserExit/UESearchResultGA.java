package com.lanvebex.vpm.Search.UserExit;

import java.awt.Color;

/**
 * Graphic attributes of one search result row, given by a UESearchResult user exit.
 */
public class UESearchResultGA
{
	private Color background;

	public UESearchResultGA(Color background)
	{
		this.background = background;
	}

	public Color getBackground()
	{
		return background;
	}
}
