/* Stand-in for the CAD system's object model (FeatureModeler): access to the attributes of a spec object. An index from 1 to the list size picks a list
   element; for a single value the index is not used. */
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

public interface CATISpecAttrAccess
{
  public CATISpecAttrKey getAttrKey(String name);

  public CATISpecAttrKey[] listAttrKeys();

  public boolean testAttrName(String name);

  public boolean testAttributeValue(CATISpecAttrKey key);

  public int getListSize(CATISpecAttrKey key);

  public String getString(CATISpecAttrKey key, int index);

  public void setString(CATISpecAttrKey key, String value, int index);

  public int getInteger(CATISpecAttrKey key, int index);

  public void setInteger(CATISpecAttrKey key, int value, int index);

  public boolean getBoolean(CATISpecAttrKey key, int index);

  public double getDouble(CATISpecAttrKey key, int index);

  public CATISpecObject getSpecObject(CATISpecAttrKey key, int index);

  public void setSpecObject(CATISpecAttrKey key, CATISpecObject value, int index);

  public CATOctetList getOctetList(CATISpecAttrKey key);

  public void setOctetList(CATISpecAttrKey key, CATOctetList value);

  public CATStringList getStringList(CATISpecAttrKey key);

  public void setStringList(CATISpecAttrKey key, CATStringList value);
}
