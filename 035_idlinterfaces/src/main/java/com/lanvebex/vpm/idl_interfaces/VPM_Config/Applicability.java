package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;

/**
 * Class describing the applicability structure : Header made by CV (NLSXNode)
 * and Effectivity(s) (Effs), the Effectivities direct the effectivity formula applied to CV.
 */
public final class Applicability implements Cloneable
{

   /**
    * The Root (the product)
    */
    public NlsXNode  CV;

   /**         Sequence of Effectivities
    *
    * When Effectivity(s) just displayed : Effectivities direct details of the Effectivity formula.
    */
    public Effectivity[] Effs;

  /*******************************************/
  public Applicability () 
      {
  this.CV = null;
  
  this.Effs = null;
        
      }

  /*******************************************/

  public Applicability ( NlsXNode argCV ,
             Effectivity[] argEffs
     )
      {
  this.CV = argCV;
  
  this.Effs = argEffs;
        
      }
      
  public Object clone()
  {
    try {

    // super.clone copies both references first; each non-null field is then replaced by its own
    // clone, and a null field stays null in the copy.
    Applicability valuecopy = (Applicability) super.clone();
    if (this.CV!=null) 
        valuecopy.CV=(NlsXNode) this.CV.clone();
    if (this.Effs!=null) 
        valuecopy.Effs=this.Effs.clone();
    return valuecopy;
    } catch(CloneNotSupportedException e){
      // This cannot be reached while the class implements Cloneable. The checked exception becomes
      // an Error so clone needs no throws clause.
      throw new Error(e.getMessage());}
  }

  public boolean equals(Object comp)
  {
    if ((comp==null) || !(comp instanceof Applicability))
       return false;
    Applicability o = (Applicability) comp;
    // Fields are compared one by one. A null field matches only a null field on the other side.
    if ((  CV != null && !CV.equals(o.CV)) || (CV == null && o.CV != null)) return false;
    if ((  Effs != null && !java.util.Arrays.equals(Effs, o.Effs)) || (Effs == null && o.Effs != null)) return false;
    return true;
  }

}
