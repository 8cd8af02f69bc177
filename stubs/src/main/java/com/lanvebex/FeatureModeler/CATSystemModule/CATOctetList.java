/* Stand-in for the CAD system's object model (FeatureModeler): list of bytes indexed from 1 to size(). */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATOctetList extends CATGrowableOctetArray
{
  public CATOctetList(int capacity)
  {
    super(capacity);
  }

  public CATOctetList(byte[] values)
  {
    super(values, values == null ? 0 : values.length, true);
  }

  public CATOctetList(byte[] values, int length, boolean copy)
  {
    super(values, length, copy);
  }

  public byte get(int index)
  {
    if (index < 1 || index > _size)
      throw new IndexOutOfBoundsException("CAT list index " + index + " of " + _size);
    return _data[index - 1];
  }

  /**
   * Replaces the byte at index (1 to size()); any other index adds the value at the end.
   */
  public void set(int index, int value)
  {
    if (index >= 1 && index <= _size)
      _data[index - 1] = (byte) value;
    else
      append((byte) value);
  }
}
