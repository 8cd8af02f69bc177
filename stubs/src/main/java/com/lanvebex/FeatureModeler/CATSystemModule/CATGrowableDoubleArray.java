/* Stand-in for the CAD system's object model (FeatureModeler): growable array of doubles, indexed from 0 inside. */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.Arrays;

public class CATGrowableDoubleArray
{
  protected double[] _data;
  protected int _size;

  public CATGrowableDoubleArray(double[] values)
  {
    _data = (values == null) ? new double[0] : values.clone();
    _size = _data.length;
  }

  public int size()
  {
    return _size;
  }

  public double[] toArray()
  {
    return Arrays.copyOf(_data, _size);
  }
}
