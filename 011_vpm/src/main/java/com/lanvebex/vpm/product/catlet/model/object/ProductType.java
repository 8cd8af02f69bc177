package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * A product type node whose leaf state depends on whether its children were loaded and expanded.
 */
public class ProductType extends VpmCorbaNode {

    /** 
     * Define the Tree state of the ProductType
     */
	public boolean isChildrenTreePresent = false;
	
	/** 
	 * Define if the product specifications have been retrieved
	 */
	public boolean isPSPresent = false;
	

	/**
 	 * ProductType Constructor.
	 * 
	 * @param node Node
	 */
	public ProductType (Node node) {
		super(node);

	}

	/**
 	 * ProductType Constructor.
	 * 
	 * @param node XNode
	 */
	public ProductType (XNode node) {
		super(node);

	}


	 /**
	  * Return a clone from this instance.
	  */
	 public Object clone() {
		// Only the node is copied. isChildrenTreePresent and isPSPresent start false again on the
		// copy.
		Node upNode = (Node)getNode().clone();
		return new ProductType(upNode);
	 }

	
	/**
	 * Return true if the 2 objects represent the same ProductType.
	 */
	public boolean equals(Object otherobj)
	{
		
		if (otherobj instanceof ProductType)
		{
			// Compare the type and Name
			if ( this.toString().equals(otherobj.toString()) )
			{

				// Compare the Parent
				ProductType other = (ProductType)otherobj;

				// Both sides must have a parent. Detached product types never compare equal.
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
	 * Define wether this ProductType is a leaf or not.
	 * A node is a leaf if its children tree is present, it is expanded
	 * 			and no child is attached to it
	 * 
	 * @return true if no children are present and that the tree has been expanded
	 */
	public boolean isLeaf () {
		// Stays false until children are loaded and the node is expanded, so an unloaded type is
		// never shown as a leaf.
		boolean isReallyLeaf = false;
		if(this.isChildrenTreePresent) {
			if(isExpanded()) {
				isReallyLeaf = super.isLeaf();
			}
		}
		return isReallyLeaf;

	}
	
}
