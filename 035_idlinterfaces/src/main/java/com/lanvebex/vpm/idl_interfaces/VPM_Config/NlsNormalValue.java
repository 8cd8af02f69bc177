package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

/**
 * Structure describing a Normal Value of effectivity, either a sequence of DateValue, or a sequence of RangeValue as string or a sequence of TextValue.
 */
public final class NlsNormalValue implements Cloneable
{

 /**
  * the optional Date when MileStone's Value is a Date
  */
  public DateValue[]   optionalDate;

 /**
  * the optional Range of Values when MileStone's Value is a text Range
  */
  public RangeValue[]   optionalRange;

 /**
  * the optional Specifier when MileStone's Value is a numeric MileStone type
  */
  public NlsString[] optionalSpec;

 /**
  * the Abbreviation of the property name, it used to identify (sometime uniquely) the StartMileStone Value
*/
  public NlsString StartMileStoneName;

 /**
  * the Abbreviation of the property name, it used to identify (sometime uniquely) the EndMileStone Value
*/
  public NlsString EndMileStoneName;

  /*******************************************/
  public NlsNormalValue () 
      {
  // All five fields start null, so any of them may be absent. clone and equals test each one for
  // null before use.
  this.optionalDate = null;
  
  this.optionalRange = null;
  
  this.optionalSpec = null;
  
  this.StartMileStoneName = null;
  
  this.EndMileStoneName = null;
        
      }

  /*******************************************/

  public NlsNormalValue ( DateValue[] argoptionalDate ,
             RangeValue[] argoptionalRange ,
             NlsString[] argoptionalSpec ,
             NlsString argStartMileStoneName ,
             NlsString argEndMileStoneName
     )
      {
  // Arrays and names are stored as given, without copying. A caller who changes the array
  // afterwards changes this value.
  this.optionalDate = argoptionalDate;
  
  this.optionalRange = argoptionalRange;
  
  this.optionalSpec = argoptionalSpec;
  
  this.StartMileStoneName = argStartMileStoneName;
  
  this.EndMileStoneName = argEndMileStoneName;
        
      }
      
  public Object clone()
  {
    try {

    // Each non-null sequence gets a new top-level array, and each non-null milestone name is
    // cloned. Null fields stay null.
    NlsNormalValue valuecopy = (NlsNormalValue) super.clone();
    if (this.optionalDate!=null) 
        valuecopy.optionalDate=this.optionalDate.clone();
    if (this.optionalRange!=null) 
        valuecopy.optionalRange=this.optionalRange.clone();
    if (this.optionalSpec!=null) 
        valuecopy.optionalSpec=this.optionalSpec.clone();
    if (this.StartMileStoneName!=null) 
        valuecopy.StartMileStoneName=(NlsString) this.StartMileStoneName.clone();
    if (this.EndMileStoneName!=null) 
        valuecopy.EndMileStoneName=(NlsString) this.EndMileStoneName.clone();
    return valuecopy;
    } catch(CloneNotSupportedException e){
      throw new Error(e.getMessage());}
  }

  public boolean equals(Object comp)
  {
    if ((comp==null) || !(comp instanceof NlsNormalValue))
       return false;
    NlsNormalValue o = (NlsNormalValue) comp;
    // Fields are compared in declaration order. A null field matches only null.
    if ((  optionalDate != null && !java.util.Arrays.equals(optionalDate, o.optionalDate)) || (optionalDate == null && o.optionalDate != null)) return false;
    if ((  optionalRange != null && !java.util.Arrays.equals(optionalRange, o.optionalRange)) || (optionalRange == null && o.optionalRange != null)) return false;
    if ((  optionalSpec != null && !java.util.Arrays.equals(optionalSpec, o.optionalSpec)) || (optionalSpec == null && o.optionalSpec != null)) return false;
    if ((  StartMileStoneName != null && !StartMileStoneName.equals(o.StartMileStoneName)) || (StartMileStoneName == null && o.StartMileStoneName != null)) return false;
    if ((  EndMileStoneName != null && !EndMileStoneName.equals(o.EndMileStoneName)) || (EndMileStoneName == null && o.EndMileStoneName != null)) return false;
    return true;
  }

}
