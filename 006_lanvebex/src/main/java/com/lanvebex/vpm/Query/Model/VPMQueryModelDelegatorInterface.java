package com.lanvebex.vpm.Query.Model;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Work the query model hands over to the model of a type that handles its own objects.
 */
public interface VPMQueryModelDelegatorInterface
{
	/**
	 * Deletes the objects on the server; false when something went wrong (already reported).
	 */
	public boolean delete(XNode[] objects);
}
