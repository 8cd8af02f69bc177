package com.lanvebex.vpm.substituteinstance.catlet.model;

import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the substitute instance tree: the root is the primary instance, its children the
 * instances substituted to it. The children of the root are read from the server the first time
 * it is expanded.
 */
public class SubstituteInstanceTreeNode extends DefaultMutableTreeNode {

	private XNode xnode;
	private XNode primaryParent;
	private BOLockStatus lockStatus = null;
	private boolean updatedWithServer = false;

	/**
	 * @param xnode         the instance shown
	 * @param primaryParent the primary instance of a substitute, null for the root
	 */
	public SubstituteInstanceTreeNode(XNode xnode, XNode primaryParent) {
		super(xnode);
		this.xnode = xnode;
		this.primaryParent = primaryParent;
	}

	public XNode getXNode() {
		return xnode;
	}

	public void setXNode(XNode xnode) {
		this.xnode = xnode;
		setUserObject(xnode);
	}

	public String getXNodeType() {
		return (xnode != null) ? xnode.Type : "";
	}

	public BOLockStatus getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(BOLockStatus status) {
		lockStatus = status;
	}

	/**
	 * The primary instance the substitute stands in for; null for the root.
	 */
	public XNode getPrimaryParentXNode() {
		return primaryParent;
	}

	/**
	 * True once the substitutes of the node were read from the server.
	 */
	public boolean isUpdatedWithServer() {
		return updatedWithServer;
	}

	public void setUpdatedWithServer(boolean b) {
		updatedWithServer = b;
	}

	/**
	 * The root can be expanded until its substitutes were read; a substitute has none.
	 */
	public boolean isLeaf() {
		if (primaryParent == null && !updatedWithServer)
			return false;
		return getChildCount() == 0;
	}

	/**
	 * The name of the instance.
	 */
	public String toString() {
		if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0)
			return "";
		return xnode.Nodes[xnode.Nodes.length - 1].Name;
	}
}
