package com.lanvebex.vpm.product.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Tells that a new part version was created; carries the XNode the server returned for it.
 */
public class PartVerCreatedEvent extends EventObject {
	private XNode xnode;

	public PartVerCreatedEvent(Object source, XNode xnode) {
		super(source);
		this.xnode = xnode;
	}

	public XNode getXNode() {
		return xnode;
	}
}
