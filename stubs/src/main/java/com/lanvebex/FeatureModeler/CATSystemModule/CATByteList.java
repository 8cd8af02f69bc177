/* Stand-in for the CAD system's object model (FeatureModeler): list of bytes indexed from 1 to size(). */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATByteList extends CATGrowableOctetArray
{
  public CATByteList(byte[] values)
  {
    super(values, values == null ? 0 : values.length, true);
  }
}
