/* Stand-in for the CAD system's object model (FeatureModeler): list of ints indexed from 1 to size(). */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATIntList extends CATGrowableIntArray
{
  public CATIntList()
  {
    super();
  }

  public CATIntList(int[] values)
  {
    super(values);
  }

  public int get(int index)
  {
    if (index < 1 || index > _size)
      throw new IndexOutOfBoundsException("CAT list index " + index + " of " + _size);
    return _data[index - 1];
  }

  /**
   * The index (from 1) of the first element equal to value, 0 when there is none.
   */
  public int locate(int value)
  {
    for (int i = 0; i < _size; i++)
      if (_data[i] == value)
        return i + 1;
    return 0;
  }
}
