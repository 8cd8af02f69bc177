package com.lanvebex.PDMLog;

/**
 * An object known to the PDM server: its kind, its PDM type and its PDM identifier.
 */
public interface CATIPDMObject
{
  public int getObjectType();

  public String getType();

  public int[] getPDMId();
}
