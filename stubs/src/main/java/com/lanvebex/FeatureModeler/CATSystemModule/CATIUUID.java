/* Stand-in for the CAD system's object model (FeatureModeler): a universal identifier. */
package com.lanvebex.FeatureModeler.CATSystemModule;

public interface CATIUUID
{
  public String getUUID();
}
