package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * Structure describing a modification, characterized by a sign and a label and modifying an Effectivity.
 */
public final class Modification implements Cloneable
{


  /**
   * the Modification tag, used to identify the modification
   */
  public String tag;

  /**
   * the Modification description define is an active modification (TRUE) or is an inactive Modification (FALSE)
   */
  public boolean  sign;

  /**
   * Sequence of Normal Values
   */
  public NormalValue[][]  proposedEffectivity;

 /*******************************************/
  public Modification () 
      {
  // Defaults: no tag, sign false, and no proposed effectivity.
  this.tag = null;
  
  this.sign = false;
  
  this.proposedEffectivity = null;
        
      }

  /*******************************************/

  public Modification ( String argtag ,
             boolean argsign ,
             NormalValue[][] argproposedEffectivity
     )
      {
  this.tag = argtag;
  
  this.sign = argsign;
  
  this.proposedEffectivity = argproposedEffectivity;
        
      }
      
  public Object clone()
  {
    try {

    // tag gets its own String object and proposedEffectivity a new outer array. sign is copied by
    // value through super.clone.
    Modification valuecopy = (Modification) super.clone();
    if (this.tag!=null) 
        valuecopy.tag=new String(this.tag);
    if (this.proposedEffectivity!=null) 
        valuecopy.proposedEffectivity=this.proposedEffectivity.clone();
    return valuecopy;
    } catch(CloneNotSupportedException e){
      throw new Error(e.getMessage());}
  }

  public boolean equals(Object comp)
  {
    if ((comp==null) || !(comp instanceof Modification))
       return false;
    Modification o = (Modification) comp;
    // Checks tag, then sign, then proposedEffectivity. A null field matches only null.
    if ((  tag != null && !tag.equals(o.tag)) || (tag == null && o.tag != null)) return false;
    if(sign != o.sign) return false;
    if ((  proposedEffectivity != null && !java.util.Arrays.deepEquals(proposedEffectivity, o.proposedEffectivity)) || (proposedEffectivity == null && o.proposedEffectivity != null)) return false;
    return true;
  }

}
