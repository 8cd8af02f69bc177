/*
 * Reads and writes the "Env" string attribute of a log header, and acts only when testAttrName
 * reports that this attribute exists.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class PDMLogHeader extends CATSpecObject implements IPDMLogHeader
{

  public PDMLogHeader()
  {
  }

  public String getEnvironment()
  {
    if (testAttrName("Env"))
    {
      try
      {
	// A failed read returns null, the same result as a missing attribute.
	return ((CATISpecAttrAccess) this).getString(getAttrKey("Env"), -1);
      }
      catch (Exception e)
      {
	return null;
      }
    }
    return null;
  }

  public void setEnvironment(String ipNewValue)
  {
    if (testAttrName("Env"))
    {
      try
      {
	((CATISpecAttrAccess) this).setString(getAttrKey("Env"), ipNewValue, -1);
      }
      catch (Exception e)
      {
	// A failed write is only printed. A missing attribute makes the setter do nothing, silently.
	System.out.println("Can't set attribute value on " + this);
      }
    }
  }

}
