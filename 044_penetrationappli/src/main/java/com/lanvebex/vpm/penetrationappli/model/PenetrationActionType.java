/*
 * Reads the penetration action type once, at construction, by creating a PenetrationModel and
 * letting it append the type into an empty buffer. The result is kept for GetString, which returns
 * a new String with the same characters on each call.
 */
package com.lanvebex.vpm.penetrationappli.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.PenetrationActionTypeInterface;

/**
 * Holds the penetration action type read from the penetration settings.
 */
public class PenetrationActionType implements PenetrationActionTypeInterface
{
  private static Trace        TRACE       = Trace.getInstance("PenetrationActionType");
  private String              theString;

  public PenetrationActionType ()
  {
    TRACE.println("PenetrationActionType::Constructor()");

    // A fresh model is made for each instance and is not kept after the constructor.
    PenetrationModel penetrationModel = PenetrationModel.CreatePenetrationModel();
  
    StringBuffer ioPenetrationActionTypeBuff = new StringBuffer();
    penetrationModel.GetPenetrationActionType(ioPenetrationActionTypeBuff);

    theString = ioPenetrationActionTypeBuff.toString();
    TRACE.println(" Retrieved Penetration Action Type :[" + theString + "]");
  }

  public String GetString()
  {
    TRACE.println("PenetrationActionType::GetString()");
    String result = new String( theString );
    TRACE.println("Returning the Penetration Type : [" + theString + "]");
    return result;
  }
}
