package com.lanvebex.vpm.Search.UserExit;

import java.util.Vector;

/**
 * User exit of the search results of a type (class Search.UserExit.VPMSearchUE_&lt;type&gt;): it
 * gives the look of each result row.
 */
public interface UESearchResult
{
	/**
	 * One entry per result XNode, in the same order; a null entry keeps the default look.
	 */
	public UESearchResultGA[] getGraphicsAttributs(Vector xnodes);
}
