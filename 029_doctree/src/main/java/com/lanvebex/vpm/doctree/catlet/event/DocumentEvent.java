package com.lanvebex.vpm.doctree.catlet.event;

import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;

import java.util.EventObject;

/**
 * Event sent by the document model to its views and headers. Types: 1 new origin (the node is
 * the root), 2 children added under a father (docRoleType 1 primary, 2 secondary, 0 other),
 * 3 selection, 4 selection cleared, 5 nodes removed, 6 node updated, 7 lock status changed.
 */
public class DocumentEvent extends EventObject {

	private DocTreeNode[] nodes;
	private DocTreeNode father;
	private int docRoleType;
	private int type;

	public DocumentEvent(Object source, DocTreeNode[] nodes, int type) {
		this(source, null, 0, nodes, type);
	}

	public DocumentEvent(Object source, DocTreeNode node, int type) {
		this(source, null, 0, new DocTreeNode[] { node }, type);
	}

	public DocumentEvent(Object source, DocTreeNode father, DocTreeNode[] nodes, int type) {
		this(source, father, 0, nodes, type);
	}

	public DocumentEvent(Object source, DocTreeNode father, int docRoleType, DocTreeNode[] nodes, int type) {
		super(source);
		this.father = father;
		this.docRoleType = docRoleType;
		this.nodes = nodes;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** The nodes of the event (null when a selection is cleared). */
	public DocTreeNode[] getNodes() {
		return nodes;
	}

	/** The root node of a type 1 event: its first node. */
	public DocTreeNode getOrigin() {
		return (nodes == null || nodes.length == 0) ? null : nodes[0];
	}

	public DocTreeNode getFather() {
		return father;
	}

	public int getDocRoleType() {
		return docRoleType;
	}
}
