package com.lanvebex.vpm.extendedAttributes.catlet.event;

import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;

import java.util.EventObject;

/**
 * Event of the extended attributes model: 1 new origin, 2 children added under a father,
 * 3 node selected, 4 selection cleared.
 */
public class ExtensionsEvent extends EventObject {

	private ExtensionTreeNode father;
	private ExtensionTreeNode[] nodes;
	private int type;

	public ExtensionsEvent(Object source, ExtensionTreeNode node, int type) {
		this(source, null, new ExtensionTreeNode[] { node }, type);
	}

	public ExtensionsEvent(Object source, ExtensionTreeNode father, ExtensionTreeNode[] nodes, int type) {
		super(source);
		this.father = father;
		this.nodes = nodes;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** The root of a type 1 event, the selected node of a type 3 one. */
	public ExtensionTreeNode getOrigin() {
		return (nodes == null || nodes.length == 0) ? null : nodes[0];
	}

	public ExtensionTreeNode getFather() {
		return father;
	}

	public ExtensionTreeNode[] getNodes() {
		return nodes;
	}
}
