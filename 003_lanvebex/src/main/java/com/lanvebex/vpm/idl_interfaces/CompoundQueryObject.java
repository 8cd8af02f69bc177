/*
 * Represents a compound query type made of named simple objects under an environment name and
 * alias, and exposes it to the desktop type framework through the getter methods. clone, equals,
 * toString and print all read the same public fields. getAttributes passes this object and a mask
 * to the shared attribute filter model, then flattens the returned descriptions into one attribute
 * array.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAttributeFilterModel;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpmdesktop.vdk0base.infra.AbstractENOVType;
import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVTypeMask;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIAttribute;

import java.util.Vector;

public class CompoundQueryObject extends AbstractENOVType implements Cloneable{
   public String        NameOfModeler;
   public String        name;
   public String        alias;
   /**
    * Names of the simple objects making up this compound; getDerivedTypes returns this array
    * itself, not a copy.
    */
   public String[]      simpleObjects; 
//constructor
   public CompoundQueryObject()
   {
   }
   
   public CompoundQueryObject(
                              String _NameOfModeler,
                              String _name,
                              String _alias,
                              String[] _simpleObjects)
   {
      NameOfModeler = _NameOfModeler;
      name          = _name;
      alias         = _alias;
      simpleObjects = _simpleObjects;
   }
   
   public Object clone()
   {
     try {
       CompoundQueryObject c = (CompoundQueryObject)super.clone();
       if( NameOfModeler != null )
          c.NameOfModeler = new String(  NameOfModeler );
       if( name != null )
          c.name = new String(  name );
       if( alias != null )
          c.alias = new String( alias );
       if( simpleObjects != null )
          c.simpleObjects = simpleObjects.clone();
       
           
       return c;

     } catch (CloneNotSupportedException e) {
       //cannot happen
       throw new Error(e.getMessage());
     }
   }
   
   public String toString()
   {
     String value = "Environment: " + NameOfModeler + "\n";
     value += "name: " + name + "\n";
     value += "alias: " + alias + "\n";
     for( int i = 0; simpleObjects != null && 
                    i < simpleObjects.length; i++)
     {
       value += "simpleObjects " + i + ": " + simpleObjects[i] + "\n";
     }
     return value;
   }
   
   /**
    * Compares environment, name and simple objects in that order and ignores alias. A null
    * environment or name on this object gives false even when the other side matches, while two
    * null simple-object arrays count as equal. Each element on this side must be non-null, since
    * its equals is called. The parameter type means this is chosen only when the argument's static
    * type is CompoundQueryObject.
    */
   public boolean equals(CompoundQueryObject cqo)
   {
      if( cqo == null)
         return false;
      if ( NameOfModeler == null )
      {
         return false;
      }
      else
      {
         if ( !( NameOfModeler.equals(cqo.NameOfModeler)))
            return false;
      }
      if ( name == null || !( name.equals(cqo.name)))
         return false;
         
      if ( simpleObjects == null || cqo.simpleObjects == null )
         return simpleObjects == cqo.simpleObjects;
      int sz = simpleObjects.length;
      if ( sz != cqo.simpleObjects.length)
         return false;
      for ( int i = 0; i < sz; i++)
      {
         if ( !( simpleObjects[i].equals(cqo.simpleObjects[i])))
            return false;
      }
      
      return true;
   }
   
   public void print()
   {
      System.out.println("CompoundQueryObject trace");
      System.out.println("Name          : " + name);
      System.out.println("NameOfModeler : " + NameOfModeler);
       
      int sz = ( simpleObjects == null ) ? 0 : simpleObjects.length;
      for ( int i = 0; i < sz; i++)
      {
         System.out.println( "   simple obj : " + simpleObjects[i]);
      }
     
   }
   
  //INTERFACE IMPLEMENTATION
  public String getName() 
  {
    return name;
  }
    
  public String getEnvironment()
  {
    return NameOfModeler;
  }
    
  public String getAlias()
  {
    return alias;
  }
    
  public String[] getDerivedTypes()
  {
    return simpleObjects;
  }    
  /**
   * Created lazily on the first getAttributes call and kept for the object's lifetime.
   */
  private VPMNLSAFMFactory  oAttFilterFact = null;
   
  public ENOVIAttribute[] getAttributes(ENOVTypeMask mask)
  {
      ENOVIAttribute[] emptyList = new ENOVIAttribute[0];
      if( oAttFilterFact == null )
        oAttFilterFact = new VPMNLSAFMFactory();
      
      // The model comes from a static lookup, so it does not depend on the factory instance built
      // above.
      VPMNLSAttributeFilterModel oAttFilterModel = VPMNLSAFMFactory.getAttributeFilterModel();
      
      if( oAttFilterModel == null )
      {
        System.out.println(  "Error getting the VPMNLSAttributeFilterModel " );
        // Null signals that no model was available, unlike the empty array returned when the model
        // yields no descriptions.
        return null;
      }
      DescriptionIDL[] result = oAttFilterModel.getAttributeList( this, mask.toString() );
      if (result != null)
      {
		  // Flattens every description array in order: results holding 2 and 3 entries give a
		  // 5-element list.
		  Vector v = new Vector();
		  for( int i = 0; i < result.length; i++ )
			  for( int j = 0; j < result[i].description.length; j++ )
			  v.addElement( result[i].description[j] );
	
		  ENOVIAttribute[] list = new ENOVIAttribute[v.size()];
		  // copyInto needs every collected element to be an ENOVIAttribute, otherwise
		  // ArrayStoreException is thrown.
		  v.copyInto( list );
		  return list;
      }
	  return emptyList;
  }       

}
