/*
 * Holds a domain, a description of its effectivity and a two-level array of values, each text as a
 * localized string object, with a copying clone and a field-wise equals. clone gives each text
 * field its own copy through that object's clone and copies the outer value array. equals matches
 * null only with null and compares the array deeply.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/** The structure to define an effectivity per domain. It is expressed in
 *  real Nls strings. This is for real Nls talk mode (not with normalized values).
 */
public final class NlsXEffectivityValues
  implements Cloneable
{
  public com.lanvebex.catweb.base.util.NlsString Domain;
  public com.lanvebex.catweb.base.util.NlsString EffectivityDesc;
  /**
   * Effectivity rows. Each row is its own array and may hold a different number of values.
   */
  public NlsNormalValue Effectivity [] [];


  public NlsXEffectivityValues ()
  {
  }

  public
  NlsXEffectivityValues (com.lanvebex.catweb.base.util.NlsString Domain, com.lanvebex.catweb.base.util.NlsString EffectivityDesc, NlsNormalValue [] [] Effectivity)
  {
    this.Domain = Domain;
    this.EffectivityDesc = EffectivityDesc;
    this.Effectivity = Effectivity;
  }


  public java.lang.Object clone()
  {
    NlsXEffectivityValues clone;

    try
    {
      // super.clone copies every field reference first; the steps below then replace the non-null
      // ones with copies.
      clone = (NlsXEffectivityValues) super.clone ();

      if (this.Domain != null)
      {
        clone.Domain = (com.lanvebex.catweb.base.util.NlsString) this.Domain.clone ();
      }

      if (this.EffectivityDesc != null)
      {
        clone.EffectivityDesc = (com.lanvebex.catweb.base.util.NlsString) this.EffectivityDesc.clone ();
      }

      if (this.Effectivity != null)
      {
        // Only the outer array is new. The row arrays stay shared, so writing into a row of the
        // clone also changes the original.
        clone.Effectivity = this.Effectivity.clone ();
      }
    }
    catch (CloneNotSupportedException e)
    {
      // Object.clone throws this only for classes that do not implement Cloneable, and this class
      // does, so the branch is not reached.
      throw new Error (e.getMessage ());
    }

    return clone;
  }


  public boolean equals (java.lang.Object that)
  {
    if ((that == null) || !(that instanceof NlsXEffectivityValues)) return false;

    NlsXEffectivityValues obj = (NlsXEffectivityValues)that;

    // Each text field compares through its own equals; a null here matches only a null there.
    if ((this.Domain != null) && !this.Domain.equals (obj.Domain)) return false;
    if ((this.Domain == null) && (obj.Domain != null)) return false;

    if ((this.EffectivityDesc != null) && !this.EffectivityDesc.equals (obj.EffectivityDesc)) return false;
    if ((this.EffectivityDesc == null) && (obj.EffectivityDesc != null)) return false;

    if ((this.Effectivity != null) && !java.util.Arrays.deepEquals (this.Effectivity, obj.Effectivity)) return false;
    if ((this.Effectivity == null) && (obj.Effectivity != null)) return false;

    return true;
  }
}
