/*
 * Groups a name with an array of attribute filters. Its clone copies the name and the array, but
 * the AttributeFilterIDL elements stay shared with the original, so changes to one filter show
 * through both.
 */
package com.lanvebex.vpm.idl_interfaces;

public class DescriptionFilterIDL implements Cloneable {
	
	public String name;
	
	public AttributeFilterIDL description[];
	
	public DescriptionFilterIDL() {
	}
	
	public DescriptionFilterIDL(String _name, AttributeFilterIDL[] _description) {
		name = _name;
		description = _description;
	}
	  
	public Object clone() {
		try {
			DescriptionFilterIDL c = (DescriptionFilterIDL) super.clone();
			if (name != null)
				c.name = new String( name);
			
			if (description != null)
				c.description = description.clone();
			return c;
      } catch (CloneNotSupportedException e) {
      	throw new Error(e.getMessage());
      }
   }

}
