/*
 * Wraps one byte array as an object. The constructor keeps the caller's array by reference, so the
 * caller's later writes show through, while clone gives the copy its own byte array.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public final class ENOVIA_PlugInOctSeq
	implements java.lang.Cloneable
{
  public byte octetValues[];

  public ENOVIA_PlugInOctSeq() {}
  public ENOVIA_PlugInOctSeq(byte _octetValues[])
  {
    octetValues = _octetValues;
  }

  public java.lang.Object clone()
  {
    try
    {
      ENOVIA_PlugInOctSeq _clone = (ENOVIA_PlugInOctSeq)super.clone();
      if(octetValues != null)
        _clone.octetValues = octetValues.clone();
      return _clone;
    }
    catch (java.lang.CloneNotSupportedException e)
      {
	throw new java.lang.Error(e.getMessage());
      }
  }
}
