/*
 * Pairs a node with a byte array of applicability data, with a copying clone and a field-wise
 * equals. clone copies the node through its own clone and copies the bytes into a new array.
 * equals matches null with null and compares the bytes one by one.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/** This structure defines the Applicability of an individual CV as XML bytes.
 */
public final class XmlApplicability
  implements Cloneable
{
  public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode CV;
  /**
   * Applicability as raw bytes. Null differs from an empty array under equals.
   */
  public byte applicability [];


  public XmlApplicability ()
  {
  }

  public
  XmlApplicability (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode CV, byte [] applicability)
  {
    this.CV = CV;
    this.applicability = applicability;
  }


  public java.lang.Object clone()
  {
    XmlApplicability clone;

    try
    {
      clone = (XmlApplicability) super.clone ();

      if (this.CV != null)
      {
        clone.CV = (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode) this.CV.clone ();
      }

      if (this.applicability != null)
      {
        // Cloning a byte array copies every value, so the clone shares no bytes with the original.
        clone.applicability = this.applicability.clone ();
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
    if ((that == null) || !(that instanceof XmlApplicability)) return false;

    XmlApplicability obj = (XmlApplicability)that;

    if ((this.CV != null) && !this.CV.equals (obj.CV)) return false;
    if ((this.CV == null) && (obj.CV != null)) return false;

    // Arrays.equals requires the same length and the same byte at each position.
    if ((this.applicability != null) && !java.util.Arrays.equals (this.applicability, obj.applicability)) return false;
    if ((this.applicability == null) && (obj.applicability != null)) return false;

    return true;
  }
}
