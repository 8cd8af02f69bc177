package com.lanvebex.vpm.command.model.object;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: basicObject </p>
 */

public class basicObject  {

	// identification de l objet
	protected String compName ;
	protected String[] components ; // indique la liste des composants
	// la descripton de chaque composants sont dans le lstComponent
	protected Hashtable lstComponent ;
	private descAttr myTempDesc;
	/**
	 * Create object with a component list
	 */
	public basicObject(String compName,int nbrComp){
      super();
      this.compName=compName;
		components = new String[nbrComp];
		lstComponent = new Hashtable(nbrComp);
		// A single reusable search key; putComponent overwrites its description before every
		// lookup, so it never holds a stable value between calls.
		myTempDesc = new descAttr(null,"",null);
	}

	/**
	 * Get the name of the object
	 * @return String
	 */
	public String getComponentName(){
		return compName ;
	}

	public String[] getComponentsKeys(){
		return components ;
	}

	public int hashCode(){
		// Constant hash keeps equality by name consistent with hashing, since equals also matches
		// a plain String, at the cost of putting every instance in one bucket.
		return 0;
	}

	public boolean equals(Object obj){
   	boolean eql = false ;
      if ( obj instanceof basicObject){
			// comparaison si des objets
			eql = ((basicObject)obj).getComponentName().equals(compName) ;
    	} else if ( obj instanceof String){
    		eql=((String)obj).equals(compName);
   	}
   	return eql ;
	}

	/**
	 * Get the vector of list of attribut for this component
 	 */
	public Vector getListOfAttributs(String componentName){
		// Null when no attribute was ever put for this component.
		return (Vector)lstComponent.get(componentName) ;
	}

	/**
	 * Put list of attribut for a creation/add for the component.
 	 */
	public void putComponent(String componentName, AttributeIDL description,
                           String attribFamilyName,Object attribRep){
 		Vector vAttribut = (Vector)lstComponent.get(componentName) ;
 		if ( vAttribut == null ){
 			vAttribut = new Vector(5);
 			lstComponent.put(componentName,vAttribut);
 		}
		myTempDesc.setAttribut(description);
 		// Vector.indexOf calls the probe's equals, so entries match by attribute name only.
 		int indexDesc = vAttribut.indexOf(myTempDesc);
 		if ( indexDesc == -1){
 			// The first time a name appears it gets its own entry; later puts with the same name
 			// add their family and representation to that entry instead.
 			vAttribut.addElement(new descAttr(description,attribFamilyName,attribRep));
		} else {
			// on ajoute une description et un rep dans ce cas
			descAttr tmpDesc = (descAttr)vAttribut.elementAt(indexDesc);
			tmpDesc.addFamily(attribFamilyName);
			tmpDesc.addRep(attribRep);
		}
	}

}
