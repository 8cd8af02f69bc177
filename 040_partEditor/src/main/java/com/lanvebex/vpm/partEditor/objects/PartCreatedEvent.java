package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Tells that a new part was created; carries the XNode the server returned for it.
 */
public class PartCreatedEvent extends EventObject {
	private XNode xnode;

	public PartCreatedEvent(Object source, XNode xnode) {
		super(source);
		this.xnode = xnode;
	}

	public XNode getXNode() {
		return xnode;
	}
}
