package com.lanvebex.vpm.command.model.object;

import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.PanelAttribut;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Title: objectDescription
 */




public class objectDescription{
	private Hashtable lstComponent ;
	PanelAttribut panelAttr=null;
	/**
	 * Keeps component names in insertion order, which Hashtable enumeration does not guarantee;
	 * getComponentsKeys relies on it.
	 */
	Vector orderedComponents = new Vector();
 
	/**
	 * Create basic object with a component list.
	 * 
	 */
	public objectDescription(int nbrComp){
      super();
 		// A size of zero or less falls back to the default capacity.
 		if (nbrComp>0){
			lstComponent = new Hashtable(nbrComp);
		} else {
			lstComponent = new Hashtable();
		}
		panelAttr = new PanelAttribut();
	}
	
	public JComponent getRep(){
   	return panelAttr;
	}

	public Enumeration getComponentsKeys(){
		return this.orderedComponents.elements() ;
	}

	public int getComponentsSize(){
		return lstComponent.size() ;
	}

	/**
	 * get the vector of list of attribute for this component
 	 */	
	public DescribeTable getListOfAttributs(String componentName){
		DescribeTable vAttribut = (DescribeTable)lstComponent.get(componentName) ;
		return vAttribut ;
	}

	
	/**
	 * Get the component attribute's presentation.
	   @param componentName name of the component
     @param index index of the attribute in the component array
 	 */
	public AttributComponent getAttributRep(String componentName,int index){
		AttributComponent atnRep = null;
  		DescribeTable lstDesc = (DescribeTable)lstComponent.get(componentName) ;
 		if ( lstDesc != null ){
  			// index must be inside the component's table; an unknown component gives null.
  			atnRep = lstDesc.elementAt(index).getRep();
  		}
  		return atnRep;
	}

	public boolean putAttributRep(String componentName,int index,AttributComponent attributrep){
		boolean valueUsed=false;
    	DescribeTable lst = (DescribeTable)lstComponent.get(componentName) ;
    	if ( lst != null ){
    		describeAttribut attr = lst.elementAt(index);
    		attr.setRep(attributrep);
  			valueUsed = attr.isUseIt();
		 	// On met le modele dans le cas ou la valeur est dupliqee
  			// pour que manipuler les modeles soient exactement les memes
  			if ( ! valueUsed ){
   				int indexAttr=attr.getIndexUsed();
					describeAttribut attOrg = lst.elementAt(indexAttr);
     				attr.setCommonModel(attOrg);
  		 	}
		}
		return valueUsed;
	}

	public boolean putAttributRep(String componentName,describeAttribut dAtt,AttributComponent attributrep){
		boolean valueUsed=false;
    	// dAtt need not be in the table; lst is read only for a duplicate, and then the component
    	// must exist.
    	DescribeTable lst = (DescribeTable)lstComponent.get(componentName) ;
    	dAtt.setRep(attributrep);
		valueUsed = dAtt.isUseIt();
	 	// On met le modele dans le cas ou la valeur est dupliqee
		// pour que manipuler les modeles soient exactement les memes
		if ( ! valueUsed ){
 			int indexAttr=dAtt.getIndexUsed();
			describeAttribut attOrg = lst.elementAt(indexAttr);
 			dAtt.setCommonModel(attOrg);
  	 	}
		return valueUsed;
	}


	
	/**
	 * Add a component.
	 
 	 */
	public void putComponent(String componentName,AttributeIDL attributeDescription){
		DescribeTable dVAttribut = null ;
 		if ( lstComponent.containsKey(componentName) ){
 			dVAttribut = (DescribeTable)lstComponent.get(componentName) ;
		} else {
			dVAttribut = new DescribeTable(10);
			lstComponent.put( componentName , dVAttribut );
			orderedComponents.addElement(componentName);
		}
		describeAttribut dAtt = new describeAttribut(attributeDescription);
 		// indexOf returns the first match by name, so a duplicate always points to the original.
 		// For names A, B, A, the third entry is appended unused with index 0.
 		int indexOf = dVAttribut.indexOf(dAtt);
 		if ( indexOf != -1 ){
			// Mettre la valeur du replacement de composant dans l'attribut (celui qui remplace)
			dAtt.setUseIt(false,indexOf);
		}
		// Duplicates are still appended, so table indexes follow the order of the puts.
		dVAttribut.addElement(dAtt);
 		return ;
	}

	public describeAttribut replaceComponent(String componentName,AttributeIDL attributeDescription){
		DescribeTable dVAttribut = null ;
  		if ( lstComponent.containsKey(componentName) ){
 			dVAttribut = (DescribeTable)lstComponent.get(componentName) ;
		} else {
			dVAttribut = new DescribeTable(10);
			lstComponent.put( componentName , dVAttribut );
			orderedComponents.addElement(componentName);
		}
		describeAttribut dAtt = null;
 		describeAttribut srcAtt = new describeAttribut(attributeDescription);
 		int indexOf = dVAttribut.indexOf(srcAtt);
 		// An existing name is updated in place and its representation gets the new definition.
 		if ( indexOf != -1 ){
			// Mettre la valeur du replacement de composant dans l'attribut
 			dAtt = dVAttribut.elementAt(indexOf);
 			dAtt.modifyAttributIDL(attributeDescription);
  		} else {
			this.putComponent(componentName,attributeDescription);
    		dVAttribut = (DescribeTable)lstComponent.get(componentName) ;
    		// No earlier entry had this name, so the search finds the one just appended and
    		// returns the stored instance.
    		indexOf = dVAttribut.indexOf(srcAtt);
   		if ( indexOf != -1 ){
    			// Mettre la valeur du replacement de composant dans l'attribut
     			dAtt = dVAttribut.elementAt(indexOf);
  		}
		}
 		return dAtt;
	}

 
}
