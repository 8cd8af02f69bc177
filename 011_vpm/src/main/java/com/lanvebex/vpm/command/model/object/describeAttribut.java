/*
 * Wraps an AttributeIDL for display and keeps its value as the default, plus an optional
 * AttributComponent that shows it. objectDescription.putComponent calls setUseIt(false, index)
 * when a component already holds an attribute of the same name. putAttributRep then makes that
 * duplicate share the earlier entry's model.
 */
package com.lanvebex.vpm.command.model.object;

import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import org.omg.CORBA.Any;

/**
 * <p>Title: describeAttribut</p>
 */


public class describeAttribut {
	AttributeIDL attribut ;
	AttributComponent myRep=null;
  /**
   * True with index -1 until setUseIt marks this entry as a copy of the entry at useIdx.
   */
  boolean useIt=true;
  int useIndex=-1;
  Any defaultValue;

	public describeAttribut(AttributeIDL description,String attributeCode){
      this(description);
	}

	public describeAttribut(AttributeIDL description){
      super();
		attribut=description;
  		if (attribut != null){
		   // Saved here so that resetDefaultValue can later push this value back into the rep.
		   defaultValue=attribut.value;
		}
	}


	public Any getDefaultValue(){
		return defaultValue;
	}

	public void resetDefaultValue(){
		if (this.myRep != null){
  			this.myRep.setValue(defaultValue,false);
		}
	}

	public void setUseIt(boolean val,int useIdx){
		useIt=val;
		useIndex=useIdx;
	}

	public int getIndexUsed(){
		return useIndex;
	}

	public boolean isUseIt(){
		return useIt;
	}

	/**
	 * Both reps must already be set. The model is shared only when both report the same type rep.
	 */
	public void setCommonModel(describeAttribut dAtt){
		if ( dAtt.getRep().getTypeRep() == this.getRep().getTypeRep() ){
			this.getRep().setModel(dAtt.getRep().getModel());
		}
	}


	public void setRep(AttributComponent myRep){
		this.myRep=myRep;
	}

	public AttributComponent getRep(){
		return this.myRep;
	}


	public AttributeIDL getAttribut(){
		return attribut;
	}


	/**
	 * Unlike setAttributIDL, this also passes the new definition to the rep. With a null
	 * description, the previous default value is kept.
	 */
	public void modifyAttributIDL(AttributeIDL description){
  		attribut = description;
  		if (attribut != null){
		   defaultValue=attribut.value;
		}
		if ( myRep !=null){
   		myRep.modifyAttributDef(description);
		}

	}

	public void setAttributIDL(AttributeIDL description){
  		attribut = description;
  		if (attribut != null){
		   defaultValue=attribut.value;
		}
	}

 	/**
 	 * @obsolete
 	 */
 	public String getFamily() {
 		System.out.println("describeAttribut.getFamily() is obsolete.");
 		return null ;
	}

   /**
    * The first two branches need a non-null attribut and compare attribute names. Anything else
    * falls back to Object.equals.
    */
   public boolean equals(Object obj){
   	if ( obj instanceof ProductAttribute){
     	return getAttribut().attributename.equals(((ProductAttribute)obj).Name);
 		} else if ( obj instanceof describeAttribut) {
     	return getAttribut().attributename.equals(((describeAttribut)obj).getAttribut().attributename);
    	} else {
     	return super.equals(obj);
   	}
	}

}
