package com.lanvebex.vpm.substituteinstance.catlet.event;

import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.util.EventObject;

/**
 * An event of the substitute instance model. Types: 1 new root (the first node), 2 children
 * added, 3 selection changed, 5 nodes removed, 6 node updated, 7 lock of the node changed.
 */
public class SubstituteInstanceEvent extends EventObject {

	private SubstituteInstanceTreeNode[] nodes;
	private int type;

	public SubstituteInstanceEvent(Object source, SubstituteInstanceTreeNode[] nodes, int type) {
		super(source);
		this.nodes = (nodes != null) ? nodes : new SubstituteInstanceTreeNode[0];
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * The nodes the event is about.
	 */
	public SubstituteInstanceTreeNode[] getChildNodes() {
		return nodes;
	}

	/**
	 * The new root of a type 1 event, or null.
	 */
	public SubstituteInstanceTreeNode getRootNode() {
		return (nodes.length > 0) ? nodes[0] : null;
	}
}
