/*
 * Holds one message for a plug-in: a header string plus typed arrays of ints, doubles, strings and
 * byte sequences. The constructor keeps the caller's arrays as they are, while clone gives the
 * copy its own arrays.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public final class ENOVIA_PlugInBuffer
	implements java.lang.Cloneable
{
  public String commandHeader;
  public int longTab[];
  public double doubleTab[];
  public String stringTab[];
  public ENOVIA_PlugInOctSeq octetSeqTab[];

  public ENOVIA_PlugInBuffer() {}
  public ENOVIA_PlugInBuffer(
      String _commandHeader,
      int _longTab[],
      double _doubleTab[],
      String _stringTab[],
      ENOVIA_PlugInOctSeq _octetSeqTab[])
  {
    commandHeader = _commandHeader;
    longTab = _longTab;
    doubleTab = _doubleTab;
    stringTab = _stringTab;
    octetSeqTab = _octetSeqTab;
  }

  public java.lang.Object clone()
  {
    try
    {
      ENOVIA_PlugInBuffer _clone = (ENOVIA_PlugInBuffer)super.clone();
      // A new String gives the clone an equal but distinct header object; a null header stays null
      // from super.clone.
      if(commandHeader != null)
        _clone.commandHeader = new String(commandHeader);
      if(longTab != null)
        _clone.longTab = longTab.clone();
      if(doubleTab != null)
        _clone.doubleTab = doubleTab.clone();
      if(stringTab != null)
        _clone.stringTab = stringTab.clone();
      // An array clone is one level deep, so the copy still points at the original's
      // ENOVIA_PlugInOctSeq objects and the byte arrays inside them.
      if(octetSeqTab != null)
        _clone.octetSeqTab = octetSeqTab.clone();
      return _clone;
    }
    catch (java.lang.CloneNotSupportedException e)
    {
      throw new java.lang.Error(e.getMessage());
    }
  }
}
