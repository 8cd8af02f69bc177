package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;

/**
 * Class describing the applicability structure: Header made by CV (NlsXNode) and Effectivity(s) (Effs).When Effectivity(s) just displayed : Effectivities direct details of the Effectivity formula.
 */
public final class NlsApplicability implements Cloneable
{
 /**
  * Property describing the applicability structure: Header made by CV (NlsXNode) and Effectivity(s) (Effs), the Effectivities direct the effectivity formula applied to CV
  */
  public NlsXNode  CV;

 /**
  * Sequence of Effectivities Effectivities direct details of the Effectivity formula.
  */
  public NlsEffectivity[] Effs;

  /*******************************************/
  public NlsApplicability () 
      {
  // Both fields start null. clone and equals accept null for either one.
  this.CV = null;
  
  this.Effs = null;
        
      }

  /*******************************************/

  public NlsApplicability ( NlsXNode argCV ,
             NlsEffectivity[] argEffs
     )
      {
  this.CV = argCV;
  
  this.Effs = argEffs;
        
      }
      
  public Object clone()
  {
    try {

    // super.clone copies both references. CV and Effs are then replaced by clones when non-null,
    // and null ones stay null.
    NlsApplicability valuecopy = (NlsApplicability) super.clone();
    if (this.CV!=null) 
        valuecopy.CV=(NlsXNode) this.CV.clone();
    if (this.Effs!=null) 
        valuecopy.Effs=this.Effs.clone();
    return valuecopy;
    } catch(CloneNotSupportedException e){
      // This cannot be reached while the class implements Cloneable. The checked exception becomes
      // an Error.
      throw new Error(e.getMessage());}
  }

  public boolean equals(Object comp)
  {
    if ((comp==null) || !(comp instanceof NlsApplicability))
       return false;
    NlsApplicability o = (NlsApplicability) comp;
    // CV and Effs are compared in turn. A null field matches only a null field on the other side.
    if ((  CV != null && !CV.equals(o.CV)) || (CV == null && o.CV != null)) return false;
    if ((  Effs != null && !java.util.Arrays.equals(Effs, o.Effs)) || (Effs == null && o.Effs != null)) return false;
    return true;
  }

}
