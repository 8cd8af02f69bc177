/* Stand-in for the CAD system's object model (FeatureModeler): what gives the session of a container. */
package com.lanvebex.FeatureModeler.CATSystemModule;

public interface CATISessionManagment
{
  public CATSession getSession();
}
