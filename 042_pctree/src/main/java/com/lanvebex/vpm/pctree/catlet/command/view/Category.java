/*
 * Tree node for a category spec that mirrors three node attributes into fields: mutually
 * exclusive, mandatory and an RBC status code. The fields are read again from the node whenever a
 * Node is set as user object. setExclusive writes its flag both to the field and to the node's
 * attribute list. The static createTreeFromNodeSeq turns a flat Node array carrying Level values
 * into a tree of Category, Specification and plain VpmCorbaNode objects under a new root.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.omg.CORBA.Any;

/**
 * Class Category.<br>
 */
public class Category extends VpmCorbaNode {
	private static final String EXCLUSIVE_ATTRIBUTE = "MutuallyExclusive";
    private static final String MANDATORY_ATTRIBUTE = "Mandatory";
	private static final String RBC_STATUS = "RBC_STATUS";
    
    // Mandatory or Selected=Selected
    private static final int NORMAL = 0;
    // Mandatory or Selected=Unselected
    private static final int MAND_UNSEL = 1;
    // RBC conflict
    private static final int CONFLICT = 2;
	
	private boolean isMandatory;
	private boolean isMutuallyExclusive;
	/**
	 * Compared against NORMAL, MAND_UNSEL and CONFLICT, but any int parsed from the node is kept
	 * as it is.
	 */
	private int rbcStatus;
	
	public Category(String name) {
		super(createCategory(name, "ENOVIA_CATEGORYSPEC"));
	}

	public Category(Node node) {
		super(node);
		initLocalVars();
	}
	
	/**
	 * Resets all three fields first, so a missing node, a missing attribute or a failed conversion
	 * leaves false, false and NORMAL.
	 */
	protected void initLocalVars() {
        isMandatory = false;
        isMutuallyExclusive = false;
        rbcStatus = Category.NORMAL;
        
        Node node = getNode();
        if (node == null)
            return;
        
        //
        // Initialize mandatory
        //
        Any value = getAttributValue(node, MANDATORY_ATTRIBUTE);
        try {
            // Only the exact string "true" sets the flag; "TRUE" or "yes" give false.
            if (VpmUtilities.convertAnyToString(value).equals("true"))
                isMandatory = true;
            else
                isMandatory = false;
        }
        catch (Exception e) {
            // set default
        }
        
        //
        // Initialize mutuallyExclusive
        //
        value = getAttributValue(node, EXCLUSIVE_ATTRIBUTE);
        try {
            if (VpmUtilities.convertAnyToString(value).equals("true"))
                isMutuallyExclusive = true;
            else
                isMutuallyExclusive = false;
        }
        catch (Exception e) {
            // set default
        }
        
        //
        // Initialize rbc status
        //
        value = getAttributValue(node, RBC_STATUS);
        try {
            // The status is read as a string and parsed, e.g. "2" gives CONFLICT; any value that
            // is not a string holding an int leaves NORMAL.
            rbcStatus = Integer.parseInt(value.extract_string());
        }
        catch (Exception e) {
            // set default
        }
    }
	
    /**
     * Builds a Node with empty UUID byte arrays, level 0, no usage attributes and the three
     * category attributes: both flags "false" sharing one Any, and RBC_STATUS as long 0. Returns
     * null if building the attributes throws.
     */
    protected static Node createCategory(String name, String type) {
    	try {
            Node category = null;
            Any anyValue = VpmUtilities.convertStringToAny("false");
            Any anyLongValue = ORB.init().create_any();
            anyLongValue.insert_long(0);
            ProductAttribute[] attributes = new ProductAttribute[] { new ProductAttribute(EXCLUSIVE_ATTRIBUTE, anyValue),
            								                         new ProductAttribute(MANDATORY_ATTRIBUTE, anyValue),
                                                                 new ProductAttribute(RBC_STATUS, anyLongValue)};
            ProductAttribute[] usageattrs = new ProductAttribute[0];
            short level = 0;
            int privilege = 0;
            expandedType expanded_type = expandedType.NOTEXPANDED;
            category = new Node(new byte[0], new byte[0], name, attributes, usageattrs, type, "", level, privilege, expanded_type);
            return category;
    	}
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects nodes in depth-first order, with Level 1 for top-level nodes. myVector keeps at
     * index L the latest node created at level L, with the new root at index 0, and each node is
     * added under the entry at its Level minus 1. Example: levels 1, 2, 2, 1 give A, then B and C
     * under A, then D under the root, and D replaces A at index 1. A Level of 0, or one above
     * myVector.size(), has no parent entry and elementAt throws.
     */
    public static VpmCorbaNode createTreeFromNodeSeq(Node[] nodeTable, String rootType) {
    	VpmCorbaNode treeRoot = null;
    	VpmCorbaNode corbaNode = null;
    	VpmCorbaNode lastNode = null;

    	// create the root node
        treeRoot = new VpmCorbaNode(createNode(rootType));
        
        if (nodeTable != null && nodeTable.length > 0) {
            lastNode = treeRoot;
            
        	Vector myVector = new Vector(nodeTable.length);
        	myVector.addElement(treeRoot);
        	int i;            
        	for (i = 0; i < nodeTable.length; i++) {
        	    Node node = nodeTable[i];
        	    short level = node.Level;
        	    
        	    // create a node given its type
   				if (node.Type.equals("ENOVIA_CATEGORYSPEC")) {
   					corbaNode = new Category(node);
   				} 
   				else if (node.Type.equals("ENOVIA_SPECIFICATION")) {
   					corbaNode = new Specification(node);
   				} 
   				else if (node.Type.equals("InfoNode")) {
   					// InfoNode entries are skipped and never stored in myVector, so nodes that
   					// follow at a deeper level attach to whatever node was last stored at their
   					// parent level.
   					continue;
   				} 
   				else {
   					corbaNode = new VpmCorbaNode(node);
   				}
   				
            	// get parent node
            	VpmCorbaNode parentNode = (VpmCorbaNode)myVector.elementAt(level - 1);
            	// add node to parent node
            	parentNode.add(corbaNode);

            	// Grows the vector when a new depth is reached; otherwise it overwrites the entry,
            	// so that children of later siblings attach to the newest node.
            	if (level >= myVector.size()) {
            		myVector.addElement(corbaNode);
            	}
            	else {
            		myVector.setElementAt(corbaNode, level);
            	}
            }
        }
        return treeRoot;
	}
	
	public Object clone() {
        // The copy is built from a clone of the node, so its fields are read from that clone. Only
        // Specification children are copied, each of them cloned; other children are left out.
        Category clone = new Category((Node)getNode().clone());
        
        // Copy children
        for (int i = 0; i < getChildCount(); i++) {
            TreeNode child = getChildAt(i);
            if (child instanceof Specification) {
            	clone.add((Specification) ((Specification) child).clone());
            }
        }
        
        return clone;
	}
	
	public void setExclusive(boolean wantsExclusive) {
	    ProductAttribute attribute = null;
	    try {
	    	String exclusive = (wantsExclusive) ? "true" : "false";
			Any anyValue = VpmUtilities.convertStringToAny(exclusive);
            attribute =  new ProductAttribute(EXCLUSIVE_ATTRIBUTE, anyValue);
        }
        catch (Exception e) {
        }
	    // Replace mutually exclusive attribute
	    for (int i = 0; i < getNode().AttributeList.length; i++) {
	        if (getNode().AttributeList[i].Name.equals(EXCLUSIVE_ATTRIBUTE)) {
	    	    getNode().AttributeList[i] = attribute;
	    	    break;
	        }
	    }
	    isMutuallyExclusive = wantsExclusive;
	}
	
	public boolean isExclusive() {
	    return isMutuallyExclusive;
	}
	
	public void setMandatory(boolean wantsMandatory) {
	    // Changes only the field; the node's Mandatory attribute is not written here, and a later
	    // setUserObject with a Node reads it again.
	    isMandatory = wantsMandatory;
	}
	
	public boolean isMandatory() {
	    return isMandatory;
	}
	
	
	/**
     * getRBCStatus.
     *
     * @return int
     */
    protected int getRBCStatus() {
        return rbcStatus;
    }
    
    /**
     * Clears the status in the field only; the node's RBC_STATUS attribute is left as it is.
     */
    public void setNormal() {
    	rbcStatus = Category.NORMAL;
    }
    
    /**
     * isConflict.
     *
     * @return boolean
     */
    public boolean isConflict() {
        return (getRBCStatus() == Category.CONFLICT) ? true : false;
    }

    /**
     * isMandUnsel.
     *
     * @return boolean
     */
    public boolean isMandUnsel() {
        return (getRBCStatus() == Category.MAND_UNSEL) ? true : false;
    }
    
	/**
	 * Objects other than Node are ignored and the old user object stays. A Node replaces it, and
	 * the flag fields are reloaded from its attributes.
	 */
	public void setUserObject(Object object) {
		if (object instanceof Node) {
			super.setUserObject(object);
			initLocalVars();
		}
	}

}
