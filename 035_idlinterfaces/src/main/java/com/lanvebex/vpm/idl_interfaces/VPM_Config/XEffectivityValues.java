/*
 * Holds a domain name, an effectivity description and a two-level array of normalized values, with
 * the texts as plain strings, plus a copying clone and a field-wise equals. clone gives both
 * strings new String objects and copies the outer array one level. equals compares the strings by
 * content, matches null with null and compares the array deeply.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/** The structure to define an effectivity per domain. It is expressed in
 * normalized Nls strings. This is for normalized form of Nls strings.
 */
public final class XEffectivityValues
  implements Cloneable
{
  public String Domain;
  public String EffectivityDesc;
  /**
   * Effectivity rows; each row may hold a different number of values.
   */
  public NormalValue Effectivity [] [];


  public XEffectivityValues ()
  {
  }

  public
  XEffectivityValues (String Domain, String EffectivityDesc, NormalValue [] [] Effectivity)
  {
    this.Domain = Domain;
    this.EffectivityDesc = EffectivityDesc;
    this.Effectivity = Effectivity;
  }


  public java.lang.Object clone()
  {
    XEffectivityValues clone;

    try
    {
      clone = (XEffectivityValues) super.clone ();

      if (this.Domain != null)
      {
        // A new String with the same characters; equality by content is unchanged.
        clone.Domain = new String (this.Domain);
      }

      if (this.EffectivityDesc != null)
      {
        clone.EffectivityDesc = new String (this.EffectivityDesc);
      }

      if (this.Effectivity != null)
      {
        // The row arrays and their values remain shared with the original.
        clone.Effectivity = this.Effectivity.clone ();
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
    if ((that == null) || !(that instanceof XEffectivityValues)) return false;

    XEffectivityValues obj = (XEffectivityValues)that;

    if ((this.Domain != null) && !this.Domain.equals (obj.Domain)) return false;
    if ((this.Domain == null) && (obj.Domain != null)) return false;

    if ((this.EffectivityDesc != null) && !this.EffectivityDesc.equals (obj.EffectivityDesc)) return false;
    if ((this.EffectivityDesc == null) && (obj.EffectivityDesc != null)) return false;

    // deepEquals compares row by row and element by element, so rows of different lengths never
    // match.
    if ((this.Effectivity != null) && !java.util.Arrays.deepEquals (this.Effectivity, obj.Effectivity)) return false;
    if ((this.Effectivity == null) && (obj.Effectivity != null)) return false;

    return true;
  }
}
