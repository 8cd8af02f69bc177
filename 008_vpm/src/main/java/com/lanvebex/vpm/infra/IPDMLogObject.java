package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.PDMLog.CATIPDMObject;

/**
 * An entry of a PDM log: the object logged, its PDM identity and the status of its changes.
 */
public interface IPDMLogObject
{
  public void init(CATISpecObject ipNewPointedObject);

  public CATISpecObject getPointedObject();

  public void setPDMUuid(CATIPDMObject ipNewPDMData);

  public void setType(CATIPDMObject ipNewPDMData);

  public byte getStatus();

  public void setStatus(byte ipStatus, byte iQualifier, String iEmodeItem);
}
