/*
 * Separates the spec objects in this container by late type "PDMLogHeader": one method returns the
 * first object of that type, and the other returns all remaining objects. Both walk positions 1
 * through getSize() and cast each element to CATSpecObject.
 */
package com.lanvebex.CATContainerModule;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.infra.IPDMLogHeader;

public class CATPDMLogContainer extends CATSpecContainer implements CATIPDMLogContainer
{

  public CATPDMLogContainer(CATDocument ipDoc, String iContainerName, String iAttrName)
  {
    super(ipDoc, iContainerName, iAttrName);
  }

  public IPDMLogHeader getLogHeader()
  {
    int mNbObject = getSize();
    // Positions are 1-based. The first object whose late type matches is returned, and null is
    // returned if none matches.
    for (int mObjectIter = 1; mObjectIter <= mNbObject; mObjectIter++)
    {
      CATSpecObject oObject = (CATSpecObject)get(mObjectIter);
      if (oObject.getLateType().equals("PDMLogHeader"))
      {
	return ((IPDMLogHeader)oObject);
      }
    }
    return null;
  }

  public Object[] listMembers()
  {
    int mNbObject = getSize();
    // An empty container yields null, not an empty array.
    if (mNbObject == 0)
      return null;

    int oIndexObject = 0;
    Object oTabReturn[] = new Object[mNbObject];

    for (int mObjectIter = 1; mObjectIter <= mNbObject; mObjectIter++)
    {
      CATSpecObject oObject = (CATSpecObject)get(mObjectIter);
      if (!oObject.getLateType().equals("PDMLogHeader"))
      {
	oTabReturn[oIndexObject] = oObject;
	oIndexObject++;
      }
    }
    // If no header was skipped, the full array is returned as is. Otherwise it is copied down to
    // the filled length, so 5 objects including one header give a 4-element array.
    if (oIndexObject == mNbObject)
      return oTabReturn;
    else
    {
      Object oTabReturnBis[] = new Object[oIndexObject];
      System.arraycopy(oTabReturn, 0, oTabReturnBis, 0, oIndexObject);
      return oTabReturnBis;
    }
  }

}
