/* Stand-in for the CAD system's object model (FeatureModeler): growable array of bytes, indexed from 0 inside. */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.Arrays;

public class CATGrowableOctetArray
{
  protected byte[] _data;
  protected int _size;

  public CATGrowableOctetArray(int capacity)
  {
    _data = new byte[Math.max(capacity, 0)];
  }

  /**
   * Keeps the first length bytes of values; copy false shares the array given.
   */
  public CATGrowableOctetArray(byte[] values, int length, boolean copy)
  {
    if (values == null)
      values = new byte[0];
    _size = Math.min(length, values.length);
    _data = copy ? Arrays.copyOf(values, _size) : values;
  }

  public int size()
  {
    return _size;
  }

  /**
   * The backing array: only its first size() bytes belong to the array.
   */
  public byte[] getBuffer()
  {
    return _data;
  }

  /**
   * The bytes as unsigned values.
   */
  public int[] toArray()
  {
    int[] values = new int[_size];
    for (int i = 0; i < _size; i++)
      values[i] = _data[i] & 0xff;
    return values;
  }

  public byte[] toArray(byte[] into)
  {
    System.arraycopy(_data, 0, into, 0, _size);
    return into;
  }

  protected void append(byte value)
  {
    if (_size == _data.length)
      _data = Arrays.copyOf(_data, Math.max(8, _size * 2));
    _data[_size++] = value;
  }
}
