package com.lanvebex.vpm.product.command.issuedfrom;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

/**
 * The <code>FatherEvolutionNode</code> class is a specific type of
 * <code>VpmCorbaNode</code> which is used in the father evolution tree
 * for the IssuedFrom command.
 */
public class FatherEvolutionNode extends VpmCorbaNode
{
	/** Constructor */
	public FatherEvolutionNode(XNode xNode)
	{
		super(xNode);
	}
	
	
	
	
	/**
	 * Builds the Tree based on the specified array of XNodes
	 */
	public static VpmCorbaNode createTreeFromXNodeSeq(XNode[]nodes, String nodeType) {

		// First node is the Root Node
		VpmCorbaNode root = new VpmCorbaNode(VpmCorbaNode.createNode(nodeType));

		// Children are only built if the array is not empty
		if (nodes != null && nodes.length > 0) {
			VpmCorbaNode child;
			XNode node;
			short level;

			// v holds the most recent node at each depth, with the root at index 0. Input must be
			// in depth-first order, because a node at level L is attached to whatever sits at
			// index L-1.
			Vector v = new Vector(nodes.length);
			v.addElement(root);
			for (int i = 0; i < nodes.length; ++i) {
				node = nodes[i];
				if(node.Type.equals("ENOVIA_VPMProductRootClass")) 
					child = new FatherEvolutionNode(node);
				else if(node.Type.equals("ENOVIA_VPMDocumentRevision"))
					child = new EvolutionDoc(node);
				else
					child = new VpmCorbaNode(node);

				// Level is the last of Node Seq List
				level = node.Nodes[node.Nodes.length-1].Level;
				((VpmCorbaNode)v.elementAt(level - 1)).add(child);

				// Example: levels 1,2,1 put A under the root and B under A. C then replaces A at
				// index 1, so later level-2 nodes go under C.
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
