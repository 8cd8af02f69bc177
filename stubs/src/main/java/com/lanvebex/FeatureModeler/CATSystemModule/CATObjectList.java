/* Stand-in for the CAD system's object model (FeatureModeler): list of objects indexed from 1 to size(). */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATObjectList extends CATGrowableObjectArray
{
  public CATObjectList()
  {
    super();
  }

  public CATObjectList(Object[] values)
  {
    super(values);
  }

  public Object get(int index)
  {
    if (index < 1 || index > _size)
      throw new IndexOutOfBoundsException("CAT list index " + index + " of " + _size);
    return _data[index - 1];
  }

  /**
   * Replaces the element at index (1 to size()); any other index adds the value at the end.
   */
  public void set(int index, Object value)
  {
    if (index >= 1 && index <= _size)
      _data[index - 1] = value;
    else
      append(value);
  }

  /**
   * The index (from 1) of the first element equal to value, 0 when there is none.
   */
  public int locate(Object value)
  {
    for (int i = 0; i < _size; i++)
      if (value == null ? _data[i] == null : value.equals(_data[i]))
        return i + 1;
    return 0;
  }
}
