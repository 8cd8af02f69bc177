/*
 * Holds one normalized value as optional arrays of dates, ranges and strings plus start and end
 * milestone names, with a copying clone and a field-wise equals. Any of the arrays and names may
 * be null. clone copies every non-null array one level and gives each name a new String. equals
 * matches null with null and compares the arrays element by element. NormalValueHelper writes and
 * reads these same five fields in this order.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/** The structure of a normalized value that can be associated to a data. It is made out of date
 *  and range normalized values, as well as strings and Milestone names.
 */
public final class NormalValue
  implements Cloneable
{
  /**
   * Optional dates. Null and an empty array differ, so equals treats an empty array and null as
   * unequal.
   */
  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue optionalDate [];
  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue optionalRange [];
  public String optionalSpec [];
  public String StartMileStoneName;
  public String EndMileStoneName;


  public NormalValue ()
  {
  }

  public
  NormalValue (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue optionalDate [], com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue optionalRange [], String optionalSpec [], String StartMileStoneName, String EndMileStoneName)
  {
    this.optionalDate = optionalDate;
    this.optionalRange = optionalRange;
    this.optionalSpec = optionalSpec;
    this.StartMileStoneName = StartMileStoneName;
    this.EndMileStoneName = EndMileStoneName;
  }


  public java.lang.Object clone()
  {
    NormalValue clone;

    try
    {
      clone = (NormalValue) super.clone ();

      if (this.optionalDate != null)
      {
        // A new array holding the same element references; the DateValue objects themselves are
        // not copied.
        clone.optionalDate = this.optionalDate.clone ();
      }

      if (this.optionalRange != null)
      {
        clone.optionalRange = this.optionalRange.clone ();
      }

      if (this.optionalSpec != null)
      {
        clone.optionalSpec = this.optionalSpec.clone ();
      }

      if (this.StartMileStoneName != null)
      {
        // new String makes a distinct object with the same characters, and equals compares by
        // content, so the copy still matches the original.
        clone.StartMileStoneName = new String (this.StartMileStoneName);
      }

      if (this.EndMileStoneName != null)
      {
        clone.EndMileStoneName = new String (this.EndMileStoneName);
      }
    }
    catch (CloneNotSupportedException e)
    {
      throw new Error (e.getMessage ());
    }

    return clone;
  }


  public boolean equals (java.lang.Object that)
  {
    if ((that == null) || !(that instanceof NormalValue)) return false;

    NormalValue obj = (NormalValue)that;

    // Arrays.equals checks lengths, then each pair of elements with equals, so order matters:
    // dates {a, b} do not match {b, a}.
    if ((this.optionalDate != null) && !java.util.Arrays.equals (this.optionalDate, obj.optionalDate)) return false;
    if ((this.optionalDate == null) && (obj.optionalDate != null)) return false;

    if ((this.optionalRange != null) && !java.util.Arrays.equals (this.optionalRange, obj.optionalRange)) return false;
    if ((this.optionalRange == null) && (obj.optionalRange != null)) return false;

    if ((this.optionalSpec != null) && !java.util.Arrays.equals (this.optionalSpec, obj.optionalSpec)) return false;
    if ((this.optionalSpec == null) && (obj.optionalSpec != null)) return false;

    // Names compare by content; a null name matches only a null name.
    if ((this.StartMileStoneName != null) && !this.StartMileStoneName.equals (obj.StartMileStoneName)) return false;
    if ((this.StartMileStoneName == null) && (obj.StartMileStoneName != null)) return false;

    if ((this.EndMileStoneName != null) && !this.EndMileStoneName.equals (obj.EndMileStoneName)) return false;
    if ((this.EndMileStoneName == null) && (obj.EndMileStoneName != null)) return false;

    return true;
  }
}
