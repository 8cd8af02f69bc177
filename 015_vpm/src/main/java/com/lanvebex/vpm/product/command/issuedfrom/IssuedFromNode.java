package com.lanvebex.vpm.product.command.issuedfrom;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

/**
 * The <code>IssuedFromNode</code> class is a specific type of
 * <code>VpmCorbaNode</code> which is used in the ancestors tree
 * for the IssuedFrom command.
 */
public class IssuedFromNode extends VpmCorbaNode {
	
	/** Constructor */
	public IssuedFromNode(Node node) {
		super(node);
	}
	public IssuedFromNode(XNode xNode) {
		super(xNode);
	}
	
	
	
	
	/**
	 * Builds the Tree based on the specified array of Nodes
	 */
	public static VpmCorbaNode createTreeFromNodeSeq(
	   Node[]   nodes,
	   Node     node
	) 
	{
		IssuedFromNode child;
		IssuedFromNode root;

		// First node is the Root Node
		root = new IssuedFromNode(node);
      
		// Children are only built if the array is not empty
		if (nodes != null && nodes.length > 0) {
			// v keeps the latest node at each depth, with the root at index 0. Levels start at 1
			// and may grow by at most one per step. Level 0, or a jump of two, makes elementAt
			// throw ArrayIndexOutOfBoundsException.
			Vector v = new Vector(nodes.length);
			v.addElement(root);
			for (int i = 0; i < nodes.length; ++i) {
				node = nodes[i];
				child = new IssuedFromNode(node);
            
				((VpmCorbaNode)v.elementAt(node.Level - 1)).add(child);
				
				// Overwriting the slot ends the previous subtree at this depth. For example,
				// levels 1,2,1 give the second level-1 node as the new parent for level 2.
				if (node.Level >= v.size()) {
					v.addElement(child);
				}
				else {
					v.setElementAt(child, node.Level);
				}
			}
		}
		return root;
	}
   
   
	/**
	 * Builds the Tree based on the specified array of XNodes
	 */
	public static VpmCorbaNode createTreeFromXNodeSeq(
		XNode[]  nodes, 
		XNode    node
	) 
	{
		IssuedFromNode child;
		IssuedFromNode root;

		// First node is the Root Node
		root = new IssuedFromNode(node);

		// Children are only built if the array is not empty
		if (nodes != null && nodes.length > 0) {
			// Same depth-stack rule as createTreeFromNodeSeq, applied to XNode paths.
			Vector v = new Vector(nodes.length);
			v.addElement(root);
			short level;
			for (int i = 0; i < nodes.length; ++i) {
				node = nodes[i];
				child = new IssuedFromNode(node);
			
				// level is Last Node of List Nodes
				level = node.Nodes[node.Nodes.length-1].Level;
				((VpmCorbaNode)v.elementAt(level - 1)).add(child);

				if (level >= v.size()) {
					v.addElement(child);
				}
				else {
					v.setElementAt(child, level);
				}
			}
		}
		return root;
	}
}
