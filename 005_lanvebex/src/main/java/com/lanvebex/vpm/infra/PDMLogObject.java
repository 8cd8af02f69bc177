/*
 * Keeps one log entry on spec attributes: a linked spec object under "CATIAUuid", PDM id octets
 * under "PDMUuid", a PDM type string under "PDMType" and a packed integer under "Status". init
 * fills the first three from a single object, which must also be a CATIPDMObject because it is
 * cast. Each method looks its attribute key up by name on every call. Lookup or access failures
 * are printed and turn into null or 0 results, except in getStatus, which throws when the key is
 * null. getPDMId also reaches the log header through the owning container, which must be a
 * CATPDMLog.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableOctetArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.PDMLog.CATPDMLog;

public class PDMLogObject extends CATSpecObject implements IPDMLogObject
{

  public void init(CATISpecObject ipNewPointedObject)
  {
    // The link is written first, so an object that is not a CATIPDMObject fails with
    // ClassCastException after the link is already stored. A null object fails in setPDMUuid when
    // getPDMId is called on it.
    setPointedObject(ipNewPointedObject);
    setPDMUuid((CATIPDMObject) ipNewPointedObject);
    setType((CATIPDMObject) ipNewPointedObject);
  }

  public void setPointedObject(CATISpecObject ipNewPointedObject)
  {
    CATISpecAttrKey oPointedObjectLabel = null;
    CATISpecAttrAccess ioSpecAttrAccess = this;
    try
    {
      oPointedObjectLabel = ioSpecAttrAccess.getAttrKey("CATIAUuid");
    }
    catch (Exception e)
    {
      System.out.println("no CATIAUuid Key on " + this);
    }
    // If the "CATIAUuid" key cannot be found, nothing is written.
    if (oPointedObjectLabel != null)
    {
      try
      {
	ioSpecAttrAccess.setSpecObject(oPointedObjectLabel, ipNewPointedObject, 0);
      }
      catch (Exception e)
      {
	e.printStackTrace();
      }
    }
  }

  public CATISpecObject getPointedObject()
  {
    CATISpecAttrKey oPointedObjectLabel = null;
    CATISpecAttrAccess ioSpecAttrAccess = this;
    try
    {
      oPointedObjectLabel = ioSpecAttrAccess.getAttrKey("CATIAUuid");
    }
    catch (Exception e)
    {
      System.out.println("no CATIAUuid Key on " + this);
    }
    if (oPointedObjectLabel != null)
    {
      try
      {
	// Returns null when the key is missing or the read throws.
	return ioSpecAttrAccess.getSpecObject(oPointedObjectLabel, 0);
      }
      catch (Exception e)
      {
	e.printStackTrace();
      }
    }
    return null;
  }

  public void setPDMUuid(CATIPDMObject ipNewPDMData)
  {
    CATISpecAttrKey oAttributeKey = null;
    CATISpecAttrAccess ioSpecAttrAccess = this;

    try
    {
      oAttributeKey = ioSpecAttrAccess.getAttrKey("PDMUuid");
    }
    catch (Exception e)
    {
      System.out.println("no PDMUuid Key on " + this);
    }

    if (ioSpecAttrAccess != null)
    {
      // ipNewPDMData must be non-null and return a non-null array, or this throws.
      int NewValue[] = ipNewPDMData.getPDMId();
      CATOctetList NewValueList = new CATOctetList(NewValue.length);
      for (int mValueIter = 0; mValueIter < NewValue.length; mValueIter++)
	NewValueList.set(0, NewValue[mValueIter]);

      try
      {
	ioSpecAttrAccess.setOctetList(oAttributeKey, NewValueList);
      }
      catch (Exception e)
      {
	e.printStackTrace();
      }

    }
  }

  public void setType(CATIPDMObject ipNewPDMData)
  {
    CATISpecAttrKey oAttributeKey = null;
    CATISpecAttrAccess ioSpecAttrAccess = this;

    try
    {
      oAttributeKey = ioSpecAttrAccess.getAttrKey("PDMType");
    }
    catch (Exception e)
    {
      System.out.println("no PDMType Key on " + this);
    }

    if (oAttributeKey != null)
    {
      String oPDMType = ipNewPDMData.getType();
      try
      {
	ioSpecAttrAccess.setString(oAttributeKey, oPDMType, -1);
      }
      catch (Exception e)
      {
	e.printStackTrace();
      }
    }
  }

  public void unsetForDelete()
  {
    // Deleting the entry only clears the link by storing null. The id and type attributes stay.
    setPointedObject(null);
  }

  private IPDMLogHeader getLogHeader()
  {
    // Throws ClassCastException if the container is not a CATPDMLog, and NullPointerException if
    // it is null.
    CATPDMLog oLogContainer = (CATPDMLog) getContainer();
    return oLogContainer.getLogHeader();
  }

  public final CATISpecObject getCATIAUuid()
  {
    CATISpecAttrAccess ioSpecAttrAccess = this;
    CATISpecObject oCATIAUuid = null;
    if (ioSpecAttrAccess != null)
    {
      // Unlike getPointedObject, this checks that the attribute exists and that its value is set
      // before calling getSpecObject. An unset link therefore yields null without an exception.
      if (ioSpecAttrAccess.testAttrName("CATIAUuid"))
      {
	CATISpecAttrKey LabelKey = null;
	try
	{
	  LabelKey = ioSpecAttrAccess.getAttrKey("CATIAUuid");
	}
	catch (Exception e)
	{
	  System.out.println("no CATIAUuid Key on " + this);
	}
	try
	{
	  boolean testPUSetted = false;
	  if (LabelKey != null)
	  {
	    testPUSetted = ioSpecAttrAccess.testAttributeValue(LabelKey);
	    if (testPUSetted)
	    {
	      oCATIAUuid = ioSpecAttrAccess.getSpecObject(LabelKey, -1);
	    }
	  }
	}
	catch (Exception e2)
	{
	  e2.printStackTrace();
	}
      }
    }
    return oCATIAUuid;
  }

  public int[] getPDMId()
  {
    int[] oTabPDMId = null;
    CATISpecAttrAccess ioSpecAttrAccess = this;
    CATGrowableOctetArray oPDMId = null;
    String PDMType = null;

    CATISpecAttrKey PDMIdLabelKey = null;
    try
    {
      PDMIdLabelKey = ioSpecAttrAccess.getAttrKey("PDMUuid");
    }
    catch (Exception e)
    {
      System.out.println("noPDMId Key on " + this);
    }
    CATISpecAttrKey PDMTypeKey = null;
    try
    {
      PDMTypeKey = ioSpecAttrAccess.getAttrKey("PDMType");
    }
    catch (Exception e)
    {
      System.out.println("noPDMType Key on " + this);
    }

    // Both keys are required. If either is missing, null is returned.
    if ((PDMIdLabelKey != null) && (PDMTypeKey != null))
    {
      try
      {
	oPDMId = ioSpecAttrAccess.getOctetList(PDMIdLabelKey);
	PDMType = ioSpecAttrAccess.getString(PDMTypeKey, -1);
      }
      catch (Exception e2)
      {
	e2.printStackTrace();
      }

      // The octets are converted only when both values were read and a log header exists in the
      // container. Otherwise the result stays null.
      if ((oPDMId != null) && (PDMType != null))
      {
	Object oPDMMethodManagers = null;
	IPDMLogHeader LoObjectHeader = getLogHeader();
	if (LoObjectHeader != null)
	{
	  String env = LoObjectHeader.getEnvironment();

	  oTabPDMId = oPDMId.toArray();
	}
      }
    }

    return oTabPDMId;
  }

  public void setStatus(byte ipStatus, byte iQualifier, String iEmodeItem)
  {
    int ValueStatus = ipStatus;

    // Status -1 or 0 removes the object and writes no status. Any other value is stored in
    // "Status" if that attribute exists.
    if (ipStatus == -1 || ipStatus == 0)
    {
      remove();
    }
    else
    {
      if (ipStatus == 3)
      {
	// Status 3 clears the link before 3 is written as the status.
	unsetForDelete();
      }
      else if (ipStatus == 2)
      {
	// Status 2 gains the flag bit 2 << (iQualifier + 2), which is 1 << (iQualifier + 3). For
	// example, qualifier 1 gives 2 + 16 = 18, and qualifier 9 gives 2 + 4096 = 4098.
	ValueStatus = ValueStatus + (2 << (iQualifier + 2));

	// Qualifier 9 also touches the "UserAttributes" string list. When locate returns 0 for
	// iEmodeItem, element 0 is set to iEmodeItem and the list is written back.
	if (iQualifier == 9)
	{
	  CATISpecAttrKey LabelKey = null;
	  CATISpecAttrAccess ioSpecAttrAccess = this;

	  try
	  {
	    LabelKey = ioSpecAttrAccess.getAttrKey("UserAttributes");
	  }
	  catch (Exception e)
	  {
	    System.out.println("noPDMType Key on " + this);
	    e.printStackTrace();
	  }

	  if (LabelKey != null)
	  {
	    CATStringList oAttributeList = null;
	    int iEmodeItemLocation = -1;
	    try
	    {
	      oAttributeList = ioSpecAttrAccess.getStringList(LabelKey);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    if (oAttributeList != null)
	    {
	      if ((iEmodeItemLocation = oAttributeList.locate(iEmodeItem)) == 0)
	      {
		((CATObjectList) oAttributeList).set(0, iEmodeItem);
		try
		{
		  ioSpecAttrAccess.setStringList(LabelKey, oAttributeList);
		}
		catch (Exception e)
		{
		  e.printStackTrace();
		}
	      }
	    }
	  }
	}
      }

      if (ValueStatus != 0)
      {
	CATISpecAttrAccess ioSpecAttrAccess = this;
	boolean isStatusPresent = true;
	// Nothing is written when the object has no "Status" attribute.
	if (isStatusPresent = ioSpecAttrAccess.testAttrName("Status"))
	{
	  CATISpecAttrKey LabelKey = null;
	  try
	  {
	    LabelKey = ioSpecAttrAccess.getAttrKey("Status");
	  }
	  catch (Exception e)
	  {
	    e.printStackTrace();
	  }
	  if (LabelKey != null)
	  {
	    // Values above 7 carry a flag, so they are OR-ed with the stored flag bits to keep earlier
	    // flags. For example, stored 4098 and new 18 give 4114. A plain code 1–7 overwrites the
	    // value. If the read fails, only the new bits are written.
	    if (ValueStatus > 7)
	    {
	      int oValueStatusBis = 0;
	      try
	      {
		oValueStatusBis = ioSpecAttrAccess.getInteger(LabelKey, -1);
	      }
	      catch (Exception ie)
	      {
	      }
	      ValueStatus = ValueStatus | (oValueStatusBis & ~7);
	    }
	    System.out.println("Object new status = " + Integer.toString(ValueStatus));

	    try
	    {
	      ioSpecAttrAccess.setInteger(LabelKey, ValueStatus, -1);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }

	  }
	}
      }
    }
  }

  public byte getStatus()
  {
    CATISpecAttrAccess ioSpecAttrAccess = this;
    if (ioSpecAttrAccess != null)
    {
      boolean isStatusPresent = true;
      if (isStatusPresent = ioSpecAttrAccess.testAttrName("Status"))
      {
	CATISpecAttrKey LabelKey = null;
	try
	{
	  LabelKey = ioSpecAttrAccess.getAttrKey("Status");
	}
	catch (Exception e)
	{
	  System.out.println("no Status Key on " + this);
	}
	if (LabelKey != null)
	{

	  int oValueStatus = 0;
	  try
	  {
	    oValueStatus = ioSpecAttrAccess.getInteger(LabelKey, -1);
	  }
	  catch (Exception e)
	  {
	  }
	  // Only the low three bits are returned, so flag bits are dropped: a stored 4114 gives 2. A
	  // failed read gives 0.
	  return (byte) (oValueStatus % 8);
	}
	else
	{
	  // A missing "Status" attribute returns -1, but an attribute whose key lookup fails throws
	  // instead.
	  throw new RuntimeException("No status");
	}
      }
    }
    return -1;
  }

  public String getPDMType()
  {
    String oPDMType = null;
    CATISpecAttrKey oAttributeKey = null;
    CATISpecAttrAccess ioSpecAttrAccess = this;
    try
    {
      oAttributeKey = ioSpecAttrAccess.getAttrKey("PDMType");
    }
    catch (Exception e)
    {
      System.out.println("no PDMType Key on " + this);
      e.printStackTrace();
    }

    // Returns null when the key is missing or the read throws.
    if (oAttributeKey != null)
    {
      try
      {
	oPDMType = ioSpecAttrAccess.getString(oAttributeKey, -1);
      }
      catch (Exception e)
      {
	e.printStackTrace();
      }
    }

    return oPDMType;
  }

  public int getModStatus(byte ipModType)
  {
    // A finir : convertir l'attribut
    System.out.println("getModStatus not implemented");
    CATISpecAttrKey oAttributeKey = null;
    CATISpecAttrAccess ioSpecAttrAccess = this;
    // ipModType is not used. The raw stored integer is returned with its flag bits, or 0 when the
    // key or the read fails.
    int oModStatus = 0;
    try
    {
      oAttributeKey = getAttrKey("Status");
    }
    catch (Exception e)
    {
      System.out.println("no Status Key on " + this);
      e.printStackTrace();
    }

    if (oAttributeKey != null)
    {
      try
      {
	oModStatus = ioSpecAttrAccess.getInteger(oAttributeKey, -1);
      }
      catch (Exception e)
      {
	e.printStackTrace();
      }
      if (oModStatus <= 7)
      {
	System.out.println("oStat>7");
      }
    }
    return oModStatus;
  }

}
