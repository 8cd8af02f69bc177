package com.lanvebex.vpm.ZoneTree.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

/** 
* Subclass of VpmCorbaNode  which manage the node and its bounding box information.
*/


public class Zone extends VpmCorbaNode {
	private transient Node productRootClass = null;
	private transient String myCO = null;
	/**
	 * Never null, so getBoundingBox always returns a box, empty when none was given.
	 */
	private BoundingBox boundingbox = new BoundingBox(); // ne pas mettre null


/**
	* Constructor, used to create the tree from IDL stuff.
	* @param aZone the IDL Node of this Zone.
	* @param b the BoundingBox associated with this Zone; it is copied when not null.
	*/
	public Zone(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node aZone,
		BoundingBox b){
		super(aZone);
		if( b != null){
			// A copy is kept, so later changes to b do not reach this Zone.
			boundingbox = new BoundingBox(b);
		}
	}
	
	/** 
	* @return the name of the NODE of this Zone, or "Null" when there is no NODE
	*/ 
	public String toString(){
		return (getNode()!=null ? getNode().Name : "Null");
	}	

	/** 
	* @return the BoundingBox of this Zone. 
	*/ 
	public BoundingBox getBoundingBox() {
		return boundingbox;
	}

	/**
	* @return true if this Zone is a leaf.
	*/
	public boolean isLeaf() {
		return super.isLeaf();
	}

	/**
	* @return the <code>Node</code> associated with the object
	*/
	public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node getNode(){
		return super.getNode();
	}

	/** 
	* @param o the object to compare with the current one
	* @return true if the Nodes have the same UUID
	*/ 
	public boolean equals(Object o){
			boolean result=true;

			try{
				// A null o casts without error and is rejected below. Any non-Zone throws and
				// yields false.
				Zone another=(Zone)o;
				if(another==null || getNode()==null || another.getNode()==null){
					return false;
				}
				// UUIDs of different lengths are never equal.
				result &= (getNode().UUID.length == another.getNode().UUID.length ? true : false );

				for(int i=0;i < getNode().UUID.length && result==true;i++) {
					result &= (getNode().UUID[i] == another.getNode().UUID[i]);     
				}
			}
			catch (ClassCastException cce){
				result=false;  
			}
			return result;
	}
	
	/** 
	* Creates a ZT from only the information of the returned value.
	* @param ln is the array given by the method <code>getZoneTree()</code> of coZone
	* @param rS the name of the node created when <code>ln</code> is empty
	* @return the tree
	*/ 
	public static VpmCorbaNode createZoneTree(Node[] ln, String rS){
		// ln must not be null. An empty array gives a single Zone named rS.
		if (ln.length==0) return new Zone(VpmCorbaNode.createNode(rS),null);

		Zone result=null;

		// last Zone met at each level
		Vector sons=new Vector();
		Zone tmpZ;

		for(int i=0; i<ln.length; i++){
			tmpZ=new Zone(ln[i],null);
			
			// On ajoute un fils à l'élément du niveau précédent
			if(sons.size()>0)	
				((VpmCorbaNode)sons.elementAt(ln[i].Level - 1 )).add(tmpZ);
			else
				result=tmpZ;

			if(ln[i].Level>= sons.size()){
				sons.addElement(tmpZ);
			}
			else{
				sons.setElementAt(tmpZ,ln[i].Level);
			}
		}
		
		return result;
		
	}
}
