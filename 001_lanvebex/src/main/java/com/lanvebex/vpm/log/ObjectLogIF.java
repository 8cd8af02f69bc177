package com.lanvebex.vpm.log;

import com.lanvebex.vpm.infra.CATResult;

/**
 * An object recorded in a PDM log (link, EBOM feature, document), with the result of its
 * processing by the server.
 */
public interface ObjectLogIF
{
	/**
	 * The result, or null when the object was not processed yet. Error code 0 means OK.
	 */
	public CATResult getResult();
}
