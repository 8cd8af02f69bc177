package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsString;

/**
 * Describes a modification of the effectivity computation, defined by a tag, a sign and a proposed effectivity.
 */
public final class NlsModification implements Cloneable
{
 /**
  * Abbreviation of the property modification, it is used to identify (sometime uniquely) the modification
  */
  public NlsString tag;

 /**
  * True : the modification is valid False: the modification is not applicable on the view.
  */
  public boolean  sign;

 /**
  * Sequence of values referenced(indexed) by a Range Sequence
  */
  public NlsNormalValue[][]  proposedEffectivity;

  /*******************************************/
  public NlsModification () 
      {
  // Defaults: no tag, sign false, and no proposed effectivity. clone and equals handle these
  // nulls.
  this.tag = null;
  
  this.sign = false;
  
  this.proposedEffectivity = null;
        
      }

  /*******************************************/

  public NlsModification ( NlsString argtag ,
             boolean argsign ,
             NlsNormalValue[][] argproposedEffectivity
     )
      {
  this.tag = argtag;
  
  this.sign = argsign;
  
  this.proposedEffectivity = argproposedEffectivity;
        
      }
      
  public Object clone()
  {
    try {

    // super.clone copies sign by value. A non-null tag is replaced by its own clone, and
    // proposedEffectivity by a new outer array.
    NlsModification valuecopy = (NlsModification) super.clone();
    if (this.tag!=null) 
        valuecopy.tag=(NlsString) this.tag.clone();
    if (this.proposedEffectivity!=null) 
        valuecopy.proposedEffectivity=this.proposedEffectivity.clone();
    return valuecopy;
    } catch(CloneNotSupportedException e){
      throw new Error(e.getMessage());}
  }

  public boolean equals(Object comp)
  {
    if ((comp==null) || !(comp instanceof NlsModification))
       return false;
    NlsModification o = (NlsModification) comp;
    // Checks tag, then sign, then proposedEffectivity. Null matches only null.
    if ((  tag != null && !tag.equals(o.tag)) || (tag == null && o.tag != null)) return false;
    if(sign != o.sign) return false;
    if ((  proposedEffectivity != null && !java.util.Arrays.deepEquals(proposedEffectivity, o.proposedEffectivity)) || (proposedEffectivity == null && o.proposedEffectivity != null)) return false;
    return true;
  }

}
