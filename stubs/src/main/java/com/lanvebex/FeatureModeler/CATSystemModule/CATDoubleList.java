/* Stand-in for the CAD system's object model (FeatureModeler): list of doubles indexed from 1 to size(). */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATDoubleList extends CATGrowableDoubleArray
{
  public CATDoubleList(double[] values)
  {
    super(values);
  }

  public double get(int index)
  {
    if (index < 1 || index > _size)
      throw new IndexOutOfBoundsException("CAT list index " + index + " of " + _size);
    return _data[index - 1];
  }
}
