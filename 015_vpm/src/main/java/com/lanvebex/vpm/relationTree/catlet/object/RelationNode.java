package com.lanvebex.vpm.relationTree.catlet.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the relation tree. A relation type node (type 0) names a relation type and shows its
 * alias; its children are loaded from the server on first expansion (updatedWithServer). An object
 * node (type 1) holds an object and the relation XNode linking it to the origin (null for the
 * origin itself). A node made from a label only is a placeholder leaf (type 2).
 */
public class RelationNode extends DefaultMutableTreeNode {

	public static final int RELATION_TYPE = 0;
	public static final int OBJECT = 1;
	public static final int LABEL = 2;

	private int nodeType;
	private String relationType;
	private XNode xnode;
	private XNode relationXNode;

	/** Shown name of a relation type node. */
	public String alias;

	public boolean updatedWithServer = true;

	public RelationNode(XNode xnode, XNode relationXNode) {
		nodeType = OBJECT;
		this.xnode = xnode;
		this.relationXNode = relationXNode;
	}

	/** A relation type node (" No relations" makes a placeholder leaf). */
	public RelationNode(String relationType) {
		this.relationType = relationType;
		nodeType = relationType.startsWith(" ") ? LABEL : RELATION_TYPE;
		updatedWithServer = nodeType == LABEL;
	}

	public int getNodeType() {
		return nodeType;
	}

	public String getRelationType() {
		return relationType;
	}

	public XNode getXNode() {
		return xnode;
	}

	public XNode getRelationXNode() {
		return relationXNode;
	}

	public void setRelationXNode(XNode relationXNode) {
		this.relationXNode = relationXNode;
	}

	public boolean isLeaf() {
		return nodeType == RELATION_TYPE ? (updatedWithServer && getChildCount() == 0) : getChildCount() == 0;
	}

	public String toString() {
		if (nodeType == OBJECT)
			return xnode == null ? "???" : xnode.Name;
		return alias != null ? alias : relationType;
	}
}
