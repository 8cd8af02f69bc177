/*
 * Pairs one modification with a two-level array of normalized values, with a copying clone and a
 * field-wise equals. clone copies the modification through its own clone and copies only the outer
 * array. equals matches null with null and compares the array deeply.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/** The structure to describe a modification and the effectivity where it has been
 * computed. This is for normalized Nls talk mode only
 */
public final class ValidatedModification
  implements Cloneable
{
  public Modification modification;
  /**
   * Rows of NormalValue. Rows may differ in length, and deep comparison calls NormalValue.equals
   * on each element.
   */
  public NormalValue validatedInto [] [];


  public ValidatedModification ()
  {
  }

  public
  ValidatedModification (Modification modification, NormalValue [] [] validatedInto)
  {
    this.modification = modification;
    this.validatedInto = validatedInto;
  }


  public java.lang.Object clone()
  {
    ValidatedModification clone;

    try
    {
      clone = (ValidatedModification) super.clone ();

      if (this.modification != null)
      {
        clone.modification = (Modification) this.modification.clone ();
      }

      if (this.validatedInto != null)
      {
        // The row arrays and their NormalValue objects are shared between the clone and the
        // original.
        clone.validatedInto = this.validatedInto.clone ();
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
    if ((that == null) || !(that instanceof ValidatedModification)) return false;

    ValidatedModification obj = (ValidatedModification)that;

    // With the next line, a null modification matches only a null one.
    if ((this.modification != null) && !this.modification.equals (obj.modification)) return false;
    if ((this.modification == null) && (obj.modification != null)) return false;

    if ((this.validatedInto != null) && !java.util.Arrays.deepEquals (this.validatedInto, obj.validatedInto)) return false;
    if ((this.validatedInto == null) && (obj.validatedInto != null)) return false;

    return true;
  }
}
