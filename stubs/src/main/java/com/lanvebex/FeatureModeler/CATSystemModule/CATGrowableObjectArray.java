/* Stand-in for the CAD system's object model (FeatureModeler): growable array of objects, indexed from 0 inside. */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.Arrays;

public class CATGrowableObjectArray
{
  protected Object[] _data;
  protected int _size;

  public CATGrowableObjectArray()
  {
    _data = new Object[8];
  }

  public CATGrowableObjectArray(Object[] values)
  {
    _data = (values == null) ? new Object[8] : values.clone();
    _size = (values == null) ? 0 : values.length;
  }

  public int size()
  {
    return _size;
  }

  protected void append(Object value)
  {
    if (_size == _data.length)
      _data = Arrays.copyOf(_data, Math.max(8, _size * 2));
    _data[_size++] = value;
  }

  public Object[] toArray()
  {
    return Arrays.copyOf(_data, _size);
  }

  /**
   * Copies the elements into the array given, which must be at least size() long.
   */
  public Object[] toArray(Object[] into)
  {
    System.arraycopy(_data, 0, into, 0, _size);
    return into;
  }
}
