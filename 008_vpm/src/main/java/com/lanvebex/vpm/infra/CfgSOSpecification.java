package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfComparable;

/**
 * Class that define concept of associative spec.<br>
 * This implement is based on the name of the resources and categories<br>
 */ 
public class CfgSOSpecification extends CATSpecObject 
  implements CfgItfSpecification {
    
  /**
   * Levels other than 0 and 1 get a descriptive string instead of null.
   */
  public Object getLevelIdentifier(int iLevel){
    if (iLevel ==0){
      return new String("CATEGORY");
    }else if (iLevel == 1){
      return new String("SPECIFICATION");
    }else{
      return new String("No identifier for level " + iLevel);
    }
  }

  public int getLevelCount(){
    return 2;
  }

  /**
   * Level 0 is the category name. Level 1 is the alias when one is set, otherwise the
   * specification name. Any other level gives an empty string.
   */
  public ItfComparable getLevelElement(int iLevel){
    ComparableString lit= null;
    String ellement = "";
    if (iLevel ==0){
      ellement = getCatName();
    }else if (iLevel==1){ 
      if(null == getAlias()){
        ellement = getSpecName();
      }else{
        ellement = getAlias();
      }
    }
    lit = new ComparableString(ellement);
    return lit;
  }

  /**
   * Gets the CfgSOSpecification catalog name.
   * @return the catalog name of the object, null if not set.
   */
  public String getCatName(){
    // Blank or whitespace-only values are turned into null, so callers test only for null.
    String name = CfgSOManager.getStringValue(this, "CatName");
    if( null != name ){
      if( name.trim().length() == 0 ) name = null;
    }return name;
  } 
  
  /**
   * Gets the category description of the object.
   * @return category comment, null if not set.
   */
  public String getCatDesc(){
    // Same blank-to-null rule as getCatName.
    String name = CfgSOManager.getStringValue(this, "CatDesc");
    if( null != name){
      if( name.trim().length() == 0 ) name = null;
    }
    return name;
  } 

  /**
   * Gets the specification name.
   * @return specification name, null if not set.
   */
  public String getSpecName(){
    String name = CfgSOManager.getStringValue(this, "SpecName");
    if( null != name){
      if( name.trim().length() == 0 ) name = null;
    }
    return name;
  } 

  /**
   * Gets the specification description.
   * @return the specification description, null if not found.
   */
  public String getSpecDesc(){
    String name = CfgSOManager.getStringValue(this, "SpecDesc");
    if( null != name){
      if( name.trim().length() == 0 ) name = null;
    }
    return name;
  } 

  /**
   * Gets the alias.
   * @return the alias name, null if not set.
   */
  public String getAlias(){
    String alias = CfgSOManager.getStringValue(this, "SpecAlias");
      if( null != alias){
        // The literal "No Value" is also treated as unset, along with blank text.
        if(alias.equals("No Value") || alias.trim().length() == 0 )
          alias = null;
      }
    return alias;
  } 

  /**
   * Returns string representation of the category/specification for management of object in GUI, etc.
   * Given the category MyCat, the specification MySpec and the alias AMySpec:
   * mode 0 returns "MyCat|MySpec".
   * mode 1 returns "MyCat|AMySpec".
   * mode 2 returns "MyCat|MySpec".
   * mode 3 returns the result of mode 1 if an alias is set, of mode 2 otherwise.
   * Any other mode returns toString().
   * @param   mode the representation style to be used.
   * @return  the String representation of the specification.
   */
  public String toString( int mode ){
    // Modes 0 and 2 give the same text. A null part prints as "null": with no alias, mode 1 gives
    // "MyCat|null". Mode 3 avoids this by falling back to mode 2.
    String retour=null;
    switch( mode ){
      case 0:
           retour = getCatName() + "|" + getSpecName();
           break;
      case 1:retour = getCatName() + "|" + getAlias();
           break;
       case 2:retour = getCatName() + "|" + getSpecName();
          break;
      case 3:{
              if( null == getAlias() ){
                retour = toString( 2 );
              }else{
                retour = toString( 1 );
              }
             }break;
      // toString() delegates to mode 3, so any unknown mode gives the same result as mode 3.
      default:retour = toString();
    }return retour;
  }
  
  /**
   * Gets the mutual exclusion value.
   * @return true if the object is a mutual exclusion.
   */
  public boolean getBooleanValue(){
    return CfgSOManager.getBooleanValue(this, "MutuEx");
  }

  
  /**
   * Returns string representation for management of object in GUI, etc.
   */
  public String toString(){
    // Mode 3 always resolves to mode 1 or 2; if it reached default, this call would recurse
    // without end.
    return toString( 3 );
  }

  /**
   * Tells whether the specification is identified by its name.
   * @return always true.
   */
  public boolean isDefinedByName(){
    return true;
  }

}
