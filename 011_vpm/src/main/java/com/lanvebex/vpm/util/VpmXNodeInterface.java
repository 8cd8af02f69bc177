package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * An object seen both as its full path (XNode) and as the node it stands for, which is the last
 * node of that path.
 */
public interface VpmXNodeInterface {

	public XNode getXNode();

	public Node getNode();
}
