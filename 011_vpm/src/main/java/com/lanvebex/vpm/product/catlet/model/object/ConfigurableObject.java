package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * A configuration node that always reports itself as a non-leaf. CH and PS are held beside the
 * tree, not as children.
 */
public class ConfigurableObject extends VpmCorbaNode {

	/** 
	 * Define the Tree state of the CO
	 */
	public boolean isChildrenTreePresent = false;
	
	/**
	 * Recall the CH and PS of this CO
	 */
	public VpmCorbaNode CH;
	public VpmCorbaNode PS;
	/**
 	 * ConfigurableObject Constructor.
	 * 
	 * @param node Node
	 */
	public ConfigurableObject (Node node) {
		super(node);
	}

	/**
 	 * ConfigurableObject Constructor.
	 * 
	 * @param node XNode
	 */
	public ConfigurableObject (XNode node) {
		super(node);
	}


	 /**
	  * Return a clone from this instance.
	  */
	 public Object clone() {
		// The copy gets its own node, CH and PS. isChildrenTreePresent is not carried over and
		// starts false again.
		Node upNode = (Node)getNode().clone();
		ConfigurableObject upObj = new ConfigurableObject(upNode);
		if(CH != null) 
			upObj.CH = (VpmCorbaNode)CH.clone();
		if(PS != null)
			upObj.PS = (VpmCorbaNode)PS.clone();
		
		return upObj;
	 }

	
	/**
	 * Return true if the 2 objects represent the same ConfigurableObject
	 *  (same string form and equal parents)
	 */
	public boolean equals(Object otherobj)
	{
		
		if (otherobj instanceof ConfigurableObject)
		{
			// Compare the type and Name
			if ( this.toString().equals(otherobj.toString()) )
			{

				// Compare the Parent
				ConfigurableObject other = (ConfigurableObject)otherobj;

				// Equality needs both objects attached to a parent, so a detached object equals
				// nothing, not even itself.
				if (this.getParent()==null)
					return false;
				if (other.getParent() == null)
					return false;

				return this.getParent().equals(other.getParent());
			}
			else
				return false;
		
		}
		else
			return false;

	}

	/**
	 * Indicate whether or not this node is a leaf.
	 * 
	 * @return <b>false</b>
	 */
	public boolean isLeaf () {
		return false;

	}

	/**
	 * Walk a node array and search a ConfigurableObject from a root name
	 * @param nodes the node array to browse
	 * @param scRootName the searching ConfigurableObject
	 */
	 public static ConfigurableObject searchCOTreeFromNodeSeq(Node nodes[], String scRootName) {
		 ConfigurableObject currentCO = null;	// CO to provide in return
		 Node cxtNode = null;
		 if(null != nodes && nodes.length > 0) {
			 int i = 0;
			 // Stops at the first matching node, so later nodes with the same name are ignored. A
			 // null or empty array, or no match, returns null.
			 while(i < nodes.length && currentCO == null)
			 {
				  cxtNode = nodes[i];
				 // Every node up to and including the match is passed to dumpNode.
				 VpmUtilities.dumpNode(cxtNode);
				 if(cxtNode.Type.equals("ENOVIA_CFGABLE_OBJECT") && cxtNode.Name.equals(scRootName))
						 currentCO = new ConfigurableObject(cxtNode);
				 i++;
			 }
		}
		 return currentCO;
	 }

	
}
