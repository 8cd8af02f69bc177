/*
 * Describes one attribute, keyed by its attribute name, with a default family and default
 * representation, and keeps lists of every family and representation once a second one is added.
 * basicObject.putComponent looks entries up with indexOf on a reused probe and then either adds a
 * new descAttr or calls addFamily and addRep on the match. Equality goes by key.
 */
package com.lanvebex.vpm.command.model.object;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.util.Vector;

/**
 * <p>Title: descAttr</p>
 * <p>Description: Cette classe decrit un attribut</p>
 */


public class descAttr  {
	AttributeIDL desc;
	String key;
 	String defaultfamily=null;
 	Vector lstFamily=null;
	Object defaultRep = null;
	Vector rep = null;
	/**
	 * Stays true until addInFamilyList first builds the family list.
	 */
	boolean singleF=true;
 

	public descAttr(AttributeIDL desc,String attribFamilyName,Object attribRep){
      super();
      setAttribut(desc);
   	if ( this.defaultfamily == null ){
			this.defaultfamily=attribFamilyName;
		} else {
			this.addInFamilyList(attribFamilyName);
		}
   	if ( this.defaultRep == null ){
			this.defaultRep=attribRep;
		} else {
			this.addInRep(attribRep);
		}
	}


   /**
    * The first value kept becomes the default. While the default is still null, each call just
    * overwrites it, so a null argument leaves it null.
    */
   public void addRep(Object attribRep){
		if ( this.defaultRep == null ){
			this.defaultRep=attribRep;
		} else {
			this.addInRep(attribRep);
		}
	}


	/**
	 * Seeds the list with the current default so the list holds every rep in order. For example,
	 * with default A, addRep(B) gives [A,B], and addRep(C) then gives [A,B,C]. getListOfRep
	 * returns null until a second rep arrives.
	 */
	private final void addInRep(Object attribRep){
		if ( rep==null){
			rep=new Vector(2);
			rep.addElement(defaultRep);
		}
  		rep.addElement(attribRep);
	}

 	public Object getDefaultRep(){
		return defaultRep;
	}

 	public Vector getListOfRep(){
		return rep;
	}

   
   
 	/**
 	 * A null description gives the key "", so a probe can be reset to any name just by calling
 	 * setAttribut.
 	 */
 	public void setAttribut(AttributeIDL desc) {
		this.desc=desc;
		if ( desc != null ){
			this.key=desc.attributename;
		} else {
			this.key="";
		}
	}

 	public void setKey(String key) {
		this.key=key;
	}


	public void addFamily(String family){
		if ( defaultfamily==null){
			defaultfamily = family;
		} else {
			this.addInFamilyList(family);
		}
	}

	/**
	 * Works like addInRep: with default F, adding G gives [F,G], and singleFamily then returns
	 * false.
	 */
	private final void addInFamilyList(String family){
		if ( lstFamily==null){
			singleF=false;
			lstFamily=new Vector(2);
			lstFamily.addElement(defaultfamily);
		}
  		lstFamily.addElement(family);
	}

 	public String getDefaultFamily(){
		return defaultfamily;
	}

 	public Vector getListOfFamily(){
		return lstFamily;
	}

	public boolean singleFamily(){
		return singleF;
	}

	protected String getKey(){
   		return key;
	}

	public String toString(){
   		return key;
	}

	public AttributeIDL getDescription(){
		return desc;
	}

	/**
	 * A constant hash puts every instance in one bucket, so hashed collections decide matches by
	 * equals alone.
	 */
	public int hashCode(){
		return 0 ;
	}

	/**
	 * Matches another descAttr's key, a plain String, or an AttributeIDL's attributename. Any
	 * other type is never equal.
	 */
	public boolean equals(Object obj){
   	boolean eql=false ;
      if ( obj instanceof descAttr){
        	eql = ((descAttr)obj).getKey().equals(key) ;
   	} else if ( obj instanceof String){
     	eql = ((String)obj).equals(key);
		} else if ( obj instanceof AttributeIDL){
     	eql = ((AttributeIDL)obj).attributename.equals(key);
    	}
   	return eql ;
	}


}
