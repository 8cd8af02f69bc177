/*
 * Pairs one modification with a two-level array of values, and gives the pair a copying clone and
 * a field-by-field equals. clone duplicates the modification through its own clone and copies the
 * outer array. equals treats two null fields as matching and compares the array deeply.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/** The structure to describe a modification and the effectivity where it has been
 * computed. This is for real Nls talk mode (not with normalized values).
 */
public final class NlsValidatedModification
  implements Cloneable
{
  public NlsModification modification;
  /**
   * Rows of values. The field may be null, and rows may differ in length because Java arrays of
   * arrays are not rectangular.
   */
  public NlsNormalValue validatedInto [] [];


  public NlsValidatedModification ()
  {
  }

  public
  NlsValidatedModification (NlsModification modification, NlsNormalValue [] [] validatedInto)
  {
    this.modification = modification;
    this.validatedInto = validatedInto;
  }


  public java.lang.Object clone()
  {
    NlsValidatedModification clone;

    try
    {
      clone = (NlsValidatedModification) super.clone ();

      if (this.modification != null)
      {
        clone.modification = (NlsModification) this.modification.clone ();
      }

      if (this.validatedInto != null)
      {
        // Copies only the outer array, so the clone and the original still share each row array
        // and the values in it.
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
    if ((that == null) || !(that instanceof NlsValidatedModification)) return false;

    NlsValidatedModification obj = (NlsValidatedModification)that;

    // Together with the next line this makes null match only null: a null field on one side equals
    // only a null field on the other.
    if ((this.modification != null) && !this.modification.equals (obj.modification)) return false;
    if ((this.modification == null) && (obj.modification != null)) return false;

    // deepEquals walks into each row, so equal rows held in separate arrays still match. A null
    // array on the other side gives false.
    if ((this.validatedInto != null) && !java.util.Arrays.deepEquals (this.validatedInto, obj.validatedInto)) return false;
    if ((this.validatedInto == null) && (obj.validatedInto != null)) return false;

    return true;
  }
}
