package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Tells that a new evolution (reference) of a part was created; carries the XNode the server returned for it.
 */
public class PartEvolutionCreatedEvent extends EventObject {
	private XNode xnode;

	public PartEvolutionCreatedEvent(Object source, XNode xnode) {
		super(source);
		this.xnode = xnode;
	}

	public XNode getXNode() {
		return xnode;
	}
}
