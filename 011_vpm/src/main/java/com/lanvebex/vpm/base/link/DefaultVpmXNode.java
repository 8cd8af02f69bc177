package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/**
 * Wraps an XNode so it can be given as the product or configurable object of a context. getNode
 * is the last node of the path, or null when the XNode is null or has no nodes.
 */
public class DefaultVpmXNode implements VpmXNodeInterface {

	private XNode xnode;

	public DefaultVpmXNode(XNode xnode) {
		this.xnode = xnode;
	}

	public XNode getXNode() {
		return xnode;
	}

	public Node getNode() {
		if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0)
			return null;
		return xnode.Nodes[xnode.Nodes.length - 1];
	}
}
