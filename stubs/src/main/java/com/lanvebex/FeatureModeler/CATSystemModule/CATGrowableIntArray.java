/* Stand-in for the CAD system's object model (FeatureModeler): growable array of ints, indexed from 0 inside. */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.Arrays;

public class CATGrowableIntArray
{
  protected int[] _data;
  protected int _size;

  public CATGrowableIntArray()
  {
    _data = new int[8];
  }

  public CATGrowableIntArray(int[] values)
  {
    _data = (values == null) ? new int[8] : values.clone();
    _size = (values == null) ? 0 : values.length;
  }

  public int size()
  {
    return _size;
  }

  protected void append(int value)
  {
    if (_size == _data.length)
      _data = Arrays.copyOf(_data, Math.max(8, _size * 2));
    _data[_size++] = value;
  }

  public int[] toArray()
  {
    return Arrays.copyOf(_data, _size);
  }

  public int[] toArray(int[] into)
  {
    System.arraycopy(_data, 0, into, 0, _size);
    return into;
  }
}
