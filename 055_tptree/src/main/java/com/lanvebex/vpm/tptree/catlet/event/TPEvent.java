package com.lanvebex.vpm.tptree.catlet.event;

import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.util.EventObject;

/**
 * Event sent by the tech pack model to its view and headers. Types: 1 new origin (the node is the
 * root), 2 children added under a father, 3 selection, 4 selection cleared, 5 nodes removed,
 * 6 node updated, 7 lock status changed.
 */
public class TPEvent extends EventObject {

	private TPTreeNode[] nodes;
	private TPTreeNode father;
	private int docRoleType;
	private int type;

	public TPEvent(Object source, TPTreeNode[] nodes, int type) {
		this(source, null, 0, nodes, type);
	}

	public TPEvent(Object source, TPTreeNode node, int type) {
		this(source, null, 0, new TPTreeNode[] { node }, type);
	}

	public TPEvent(Object source, TPTreeNode father, int docRoleType, TPTreeNode[] nodes, int type) {
		super(source);
		this.father = father;
		this.docRoleType = docRoleType;
		this.nodes = nodes;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public TPTreeNode[] getNodes() {
		return nodes;
	}

	/** The root node of a type 1 event: its first node. */
	public TPTreeNode getOrigin() {
		return (nodes == null || nodes.length == 0) ? null : nodes[0];
	}

	public TPTreeNode getFather() {
		return father;
	}

	public int getDocRoleType() {
		return docRoleType;
	}
}
