package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;

/**
 * Class that represent a logic expression with one string of AND operators and negations.<br>
 */ 
public class CfgSOSpecExpression extends CATSpecObject {
  
  /**
   *  Defines a specification  (with a + sign) to be added in the logic expression.<br>
   *  <br>The addition of a spec has for effect to add a AND condition to the evaluation.
   *  @param  specification the specification to be added.
   *  @see    CfgSOManager.setSOListValue
   */
  public void addSpecificication(CfgSOSpecification specification){
    // Sign +1 adds a plain AND term.
    addSpecificication(specification, 1);
  }
  
  /**
   *  Defines a specification with a sign to be added in the logic expression.<br>
   *  <br>The addition of a spec has for effect to add a AND condition to the evaluation.
   *  On the reverse, the addition of the opposite spec has for effect to add a AND NOT condition.
   *  @param  specification     the specification to be added.
   *  @param aSign              the sign of the specification (+1 or -1).
   *  @see    CfgSOManager.setSOListValue
   */
  public void addSpecificication(CfgSOSpecification specification, int aSign){
    // A null specification is ignored. The sign is written only together with a spec, so the two
    // lists stay index-aligned, which toString relies on.
    if( null != specification ){
        CfgSOManager.setSOListValue(this, LIST_ATTRIBUTE_NAME, specification, 0);
        CfgSOManager.setIntegerArrayValue(this, EXPR_ATTRIBUTE_NAME, aSign, 0);
      }
  }
  
  /**
   *  Defines the evaluation expression ( the list of specification with their sign.)
   *  @param  specification   the specifications to be added (order is important)
   *  @param  signExpression  the signs (order is important)
   */
  public void addSpecification(CfgSOSpecification[] specification, int[] signExpression){
    // Null arrays or arrays of different lengths write nothing and raise no error.
    if( null != specification && null != signExpression && specification.length == signExpression.length ){
      int size = specification.length;
      CATISpecAttrAccess spa = (CATISpecAttrAccess)this;
      CATISpecAttrKey key = null;
      CATISpecAttrKey key2 = null;
      try{
        key = spa.getAttrKey( LIST_ATTRIBUTE_NAME );
        key2 = spa.getAttrKey( EXPR_ATTRIBUTE_NAME );
        // A spec and its sign are written in the same iteration, so position n means the same term
        // in both lists. If an exception stops the loop, the pairs before it stay written and the
        // exception is only printed.
        for( int n=0; n <size; n++ ){
          spa.setSpecObject(key, specification[n], 0);
          spa.setInteger(key2, signExpression[n],0);
        }
        
      }catch( Exception e ){
        e.printStackTrace();
      }
    }
  }
  
  /**
   *  Gets all the specification.<br>
   *  @return the list of specifications.
   */
  public CfgSOSpecification[] getAllSpecifications(){
    CfgSOSpecification[] retour = null;
    CATISpecAttrAccess spa = (CATISpecAttrAccess)this;
    CATISpecAttrKey key = null;
    try{
      key = spa.getAttrKey( LIST_ATTRIBUTE_NAME );
      // Spec list positions start at 1 here: positions 1..size fill array slots 0..size-1.
      int size = spa.getListSize( key );
      retour = new CfgSOSpecification[size];
      for( int n=1; n <= size; n++ ){
        retour[n-1] = (CfgSOSpecification)spa.getSpecObject( key, n );
      }
      
    }catch( CATSpecNoValueSetException e ){
      // An attribute that was never set reads as an empty expression, not null.
      retour = new CfgSOSpecification[0];
    }catch( Exception e ){
      // Other failures return null if they happen before the array is allocated.
      e.printStackTrace();
    }
    return retour;
  }
  
  /**
   *  Gets all the signs.<br>
   *  @return the list of signs.
   */
  public int[] getAllSigns(){
    // A missing sign list becomes an empty array, so callers can always read its length.
    int[] retour = CfgSOManager.getIntegerArrayValue(this, EXPR_ATTRIBUTE_NAME );
    if( null == retour ){
      retour = new int[0];
    }return retour;
  }
  
  /**
   *  Returns the expression like specA AND SpecB AND NOT SpecC
   */
  public String toString(){
    // Signs are indexed by the spec count, so both lists must have the same length. Only -1 prints
    // NOT. Specs A, B, C with signs 1, 1, -1 give "[A AND B AND NOT C]"; an empty expression gives
    // "".
    int[] valColl = getAllSigns();
    CfgSOSpecification[] specColl = getAllSpecifications();
    int size = specColl.length;
    StringBuffer momo = new StringBuffer();
    if( 0 != size ){
      momo.append("[");
      if( -1 == valColl[0] ) momo.append("NOT ");
      momo.append( specColl[0].toString() );
      for( int i=1; i<size; i++ ){
        momo.append(" AND ");
        if( -1 == valColl[i] ) momo.append("NOT ");
        momo.append( specColl[i].toString() );
      }
      momo.append("]");
    }
    return momo.toString();
  }
  
   /**
   *  Instanciates a CfgSOSpecExpression.
   *  @return the specification expression.
   */
  public static CfgSOSpecExpression create(){
    CfgSOSpecExpression cfgsoSpecExpression = null;
    CATIContainer container = CfgQueryContainer.getMatrixContainer();
    try {
      cfgsoSpecExpression = (CfgSOSpecExpression) ((CATISessionManagment)container).getSession()
          .findStartUp("CfgSOSpecExpression", 
                       "CfgSOSpecExpression", 
                       container)
          .instanciate("SpecExpression", 
                       container);
    } catch (CATSpecStartUpNotFoundException e) {
      System.err.println("Startup CfgSOSpecExpression not found !!!!");
      e.printStackTrace();
    }      
    return cfgsoSpecExpression;
  }
  
   /**
   *  Instanciates a CfgSOSpecExpression.
   *  @return the specification expression.
   *  @see    CfgSOSpecExpression.addSpecification
   */
  public static CfgSOSpecExpression create(CfgSOSpecification[] aSpecColl,
                                          int[] anArrayInt){
    // create() returns null when the startup is missing; this call then throws
    // NullPointerException.
    CfgSOSpecExpression retour = CfgSOSpecExpression.create();
    retour.addSpecification( aSpecColl, anArrayInt );
    return retour;
  }


// Constantes
  private static final String LIST_ATTRIBUTE_NAME = "spec_list";
  /**
   * Both names are used by the CfgSOManager helpers and by the direct CATISpecAttrAccess calls, so
   * all of them address the same attributes.
   */
  private static final String EXPR_ATTRIBUTE_NAME = "expr_list";

}
