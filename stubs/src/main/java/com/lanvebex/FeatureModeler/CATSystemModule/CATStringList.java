/* Stand-in for the CAD system's object model (FeatureModeler): list of strings indexed from 1 to size(). */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATStringList extends CATObjectList
{
  public CATStringList()
  {
    super();
  }

  public CATStringList(String[] values)
  {
    super(values);
  }

  /** A list of the values given, which are strings. */
  public CATStringList(Object[] values)
  {
    super(values);
  }
}
