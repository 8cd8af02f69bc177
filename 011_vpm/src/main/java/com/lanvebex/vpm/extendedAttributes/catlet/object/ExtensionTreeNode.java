package com.lanvebex.vpm.extendedAttributes.catlet.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the extended attributes tree: an object (the origin or one of its extensions), the
 * object it was found under and the origin of the tree. A node made without an origin shows the
 * attributes of its object and is always a leaf; the others load their children from the server
 * on first expansion (updatedWithServer).
 */
public class ExtensionTreeNode extends DefaultMutableTreeNode {

	private XNode xnode;
	private XNode fatherXNode;
	private XNode origin;

	public boolean updatedWithServer = false;

	public ExtensionTreeNode(XNode xnode, XNode fatherXNode, XNode origin) {
		super(xnode);
		this.xnode = xnode;
		this.fatherXNode = fatherXNode;
		this.origin = origin;
		updatedWithServer = origin == null;
	}

	public XNode getXNode() {
		return xnode;
	}

	public XNode getFatherXNode() {
		return fatherXNode;
	}

	public XNode getOrigin() {
		return origin;
	}

	public boolean isLeaf() {
		return origin == null || (updatedWithServer && getChildCount() == 0);
	}

	public String toString() {
		return xnode == null ? "???" : xnode.Name;
	}
}
