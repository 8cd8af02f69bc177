package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

/**
 * Structure describing a configuration MileStone, identified by a name, a label, and a milestone Type.
 */
public final class MileStoneValue implements Cloneable
{


  /**
   * the Name uniquely identifying the MileStonevalue
   */
  public String Name;

  /**
   * the label uniquely identifying the MileStonevalue
   */
  public String nlsRep;

  /**
   * the optional Date when Mile stone valued with a date
   */
  public DateValue   optionalDate;

  /**
   * the optional Range of Values when Mile stone valued with a text Range
   */
  public RangeValue   optionalRange;

  /**
    * The mileStoneType value describe the mile stone View value type : 
    * 0 : text 
    * 1 : date 
    * 2 : range of as string ( 20/08/1986:23/09/1998 ) 
    * 3 : view 
    */
  public short  type;

  /*******************************************/
  public MileStoneValue () 
      {
  this.Name = null;
  
  this.nlsRep = null;
  
  this.optionalDate = null;
  
  this.optionalRange = null;
  
  // Type defaults to 0. Every reference starts null, so clone and equals both handle null fields.
  this.type = (short) 0;
        
      }

  /*******************************************/

  public MileStoneValue ( String argName ,
             String argnlsRep ,
             DateValue argoptionalDate ,
             RangeValue argoptionalRange ,
             short argtype
     )
      {
  // Arguments are stored as given. type is not checked against the codes listed on the field.
  this.Name = argName;
  
  this.nlsRep = argnlsRep;
  
  this.optionalDate = argoptionalDate;
  
  this.optionalRange = argoptionalRange;
  
  this.type = argtype;
        
      }
      
  public Object clone()
  {
    try {

    // super.clone copies type by value. The reference fields are then replaced one by one, so the
    // copy does not share optionalDate or optionalRange with this object.
    MileStoneValue valuecopy = (MileStoneValue) super.clone();
    // new String gives a distinct object with the same characters.
    if (this.Name!=null) 
        valuecopy.Name=new String(this.Name);
    if (this.nlsRep!=null) 
        valuecopy.nlsRep=new String(this.nlsRep);
    if (this.optionalDate!=null) 
        valuecopy.optionalDate=(DateValue) this.optionalDate.clone();
    if (this.optionalRange!=null) 
        valuecopy.optionalRange=(RangeValue) this.optionalRange.clone();
    return valuecopy;
    } catch(CloneNotSupportedException e){
      throw new Error(e.getMessage());}
  }

  public boolean equals(Object comp)
  {
    if ((comp==null) || !(comp instanceof MileStoneValue))
       return false;
    MileStoneValue o = (MileStoneValue) comp;
    // Each reference field is compared null-safely: null matches only null, otherwise this side's
    // equals decides.
    if ((  Name != null && !Name.equals(o.Name)) || (Name == null && o.Name != null)) return false;
    if ((  nlsRep != null && !nlsRep.equals(o.nlsRep)) || (nlsRep == null && o.nlsRep != null)) return false;
    if ((  optionalDate != null && !optionalDate.equals(o.optionalDate)) || (optionalDate == null && o.optionalDate != null)) return false;
    if ((  optionalRange != null && !optionalRange.equals(o.optionalRange)) || (optionalRange == null && o.optionalRange != null)) return false;
    // type is compared by value as the last check.
    if(type != o.type) return false;
    return true;
  }

}
