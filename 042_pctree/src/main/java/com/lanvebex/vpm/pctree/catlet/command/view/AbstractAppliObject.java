/*
 * Wraps an XNode as the user object of a Swing tree node and treats the last Node in its Nodes
 * array as the object's own node. Name, type and attribute accessors read or write that node, or
 * the node chosen by family, through AppliUtilities and DateManager. The UUID is taken from the
 * node lazily and cached until setXNode installs a new XNode. Equality and hashing rest on that
 * UUID, so two wrappers of nodes with the same UUID count as equal. The tree helpers build the
 * path from the root and search upward for an ancestor of a given class.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliOctetSeq;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractAppliObject extends DefaultMutableTreeNode implements AppliObject {
	private AppliOctetSeq uuid;
	/**
	 * Cache flag for uuid; setXNode clears it so that the next getUUID reads the UUID from the new
	 * node.
	 */
	private boolean isUUIDValid = false;
	
	public AbstractAppliObject() {
		super();
		// Calls the overridable createDefaultXNode, so a subclass override runs before the
		// subclass's own field initializers and constructor body.
		setXNode(createDefaultXNode());
	}
	
	public AbstractAppliObject(XNode node) {
		super();
		setXNode(node);		
	}

	public AbstractAppliObject(Node node) {
		this(AppliUtilities.createXNode(node));
	}

	protected XNode createDefaultXNode() {
		return AppliUtilities.createXNode("UNKNOWN");
	}

    public void setXNode(XNode xnode) {
    	setUserObject(xnode);
    	isUUIDValid = false;
    }
    
    public XNode getXNode() {
    	return (XNode)getUserObject();
    }

    /**
     * Returns the last entry of the Nodes array, e.g. Nodes[2] when the array has length 3; null
     * when the XNode or its array is missing or empty.
     */
    public Node getNode() {
    	XNode xnode = getXNode();
    	if (xnode == null) return null;
    	if (xnode.Nodes == null) return null;
    	if (xnode.Nodes.length == 0) return null;
    	return xnode.Nodes[xnode.Nodes.length - 1];
    }
    
    public Node getNode(String family) {
    	return AppliUtilities.getNode(getXNode(), family);
    }
    
    /**
     * Builds the AppliOctetSeq from the current node's UUID on the first call after a setXNode and
     * returns the cached value afterwards; it expects getNode to return a node.
     */
    public AppliOctetSeq getUUID() {
    	if (!isUUIDValid) {
	    	Node node = getNode();
	    	uuid = new AppliOctetSeq(node.UUID);
	    	isUUIDValid = true;
    	}
    	return uuid;
    }
    
    /**
     * Gives an empty string rather than null when there is no node or no name, so toString always
     * yields text.
     */
    public String getName() {
    	Node n = getNode();
    	if (n == null) return "";
    	if (n.Name == null) return "";
    	return n.Name;	
    }
    
    public String getType() {
    	Node n = getNode();
    	if (n == null) return "";
    	if (n.Type == null) return "";
    	return n.Type;
    }

    /**
     * Overloads without a family act on getNode(); those with a family act on the node
     * AppliUtilities.getNode picks for it. The argument order differs between them:
     * setAttribute(family, name, value) but getStringAttribute(name, family).
     */
    public void setAttribute(String name, String value) {
    	AppliUtilities.setStringValue(getNode(), name, value);
    }
    
    public void setAttribute(String family, String name, String value) {
    	AppliUtilities.setStringValue(getNode(family), name, value);
    }
    
    public String getStringAttribute(String name) {
    	return AppliUtilities.getStringValue(getNode(), name);
    }
    
    public String getStringAttribute(String name, String family) {
    	return AppliUtilities.getStringValue(getNode(family), name);
    }
    
    public void setAttribute(String name, boolean value) {
    	AppliUtilities.setBooleanValue(getNode(), name, value);
    }
    
    public Boolean getBooleanAttribute(String name) {
    	return AppliUtilities.getBooleanValue(getNode(), name);
    }
    
    public void setAttribute(String name, String family, int value) {
    	AppliUtilities.setIntValue(getNode(family), name, value);
    }
    
    public Integer getIntAttribute(String name) {
    	return AppliUtilities.getValueAsInt(getNode(), name);
    }
    
    public Integer getIntAttribute(String name, String family) {
    	return AppliUtilities.getValueAsInt(getNode(family), name);
    }
    
    public void setAttribute(String name, byte[] value) {
    	AppliUtilities.setOctetSeqValue(getNode(), name, value);
    }
        
    private Date getDateAttribute(Node n, String name) {
    	return com.lanvebex.vpm.pctree.catlet.command.view.DateManager.getDateAttribute(n, name);
    }
    
    public Date getDateAttribute(String name, String family) {
    	return getDateAttribute(getNode(family), name);
    }
    	
    public Date getDateAttribute(String name) {
    	return getDateAttribute(getNode(), name);
    }
     
    public void setAttribute(String name, Date date) {
        com.lanvebex.vpm.pctree.catlet.command.view.DateManager.setAttribute(getNode(), name, date);
    }
    
    public void setAttribute(String name, String family, Date date) {
        com.lanvebex.vpm.pctree.catlet.command.view.DateManager.setAttribute(getNode(family), name, date);
    }
    
    public void removeAttribute(String name) {
    	AppliUtilities.removeAttribute(getNode(), name);
    }
    
    public void removeAttribute(String name, String family) {
    	AppliUtilities.removeAttribute(getNode(family), name);
    }
    
    public TreePath getTreePath() {
    	return new TreePath(getPath());
    }
    
    /**
     * Starts at the parent, never this node, and climbs until a node is an instance of clazz;
     * returns that node, or null once it passes the root.
     */
    public TreeNode getAncestor(Class clazz) {
    	TreeNode ancestor = this.getParent();
    	boolean found = false;
    	while ((ancestor != null) && (!found)) {
    		if (clazz.isInstance(ancestor)) found = true;
    		else ancestor = ancestor.getParent();
    	}
    	return ancestor;
    }
    
    public String toString() {
    	return getName();
    }
    
    /**
     * Hash and equals both use the UUID, so equal objects share a UUID and therefore a hash code.
     */
    public int hashCode() {
    	return getUUID().hashCode();
    }
    
    public boolean equals(Object object) {
    	if (object == this) return true;
    	// Objects of any two AbstractAppliObject subclasses can be equal, since only the UUID is
    	// compared.
    	if (!(object instanceof AbstractAppliObject)) return false;
    	AbstractAppliObject non = (AbstractAppliObject)object;
    	return getUUID().equals(non.getUUID());
    }
    
    public Object clone() {
    	// super.clone copies the fields, including the cached uuid and its flag; setUserObject is
    	// called directly rather than setXNode, so that cache is not reset for the copied XNode.
    	AbstractAppliObject clone = (AbstractAppliObject)super.clone();
    	XNode xnode = getXNode();
    	if (xnode != null) {
    		clone.setUserObject(AppliUtilities.clone(xnode));
    	}
    	return clone;
    }
}
