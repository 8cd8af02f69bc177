package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * What the configuration boxes ask of the product editor session they work for.
 */
public interface ENOVIPESession {

	/**
	 * The product view of the current action, or null when no action is current.
	 */
	public Node GetProductViewOfAction();

	/**
	 * The nodes selected in the product editor.
	 */
	public Node[] GetPESelections();
}
