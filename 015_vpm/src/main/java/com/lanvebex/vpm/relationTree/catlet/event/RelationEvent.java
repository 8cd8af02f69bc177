package com.lanvebex.vpm.relationTree.catlet.event;

import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

import java.util.EventObject;

/**
 * Selection event of the relation model: type 1 carries the selected nodes (null when none is a
 * relation node), type 2 tells that the selection was cleared.
 */
public class RelationEvent extends EventObject {

	private RelationNode[] nodes;
	private int type;

	public RelationEvent(Object source, RelationNode[] nodes, int type) {
		super(source);
		this.nodes = nodes;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public RelationNode[] getNodes() {
		return nodes;
	}
}
