/* Stand-in for the CAD system's object model (FeatureModeler): the key of an attribute: its name, its type and, for a list (type 64), its element type. */
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

public interface CATISpecAttrKey
{
  public String getName();

  public byte getType();

  public byte getListType();
}
