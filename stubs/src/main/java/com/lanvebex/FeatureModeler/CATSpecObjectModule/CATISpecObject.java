/* Stand-in for the CAD system's object model (FeatureModeler): a spec object: a named feature of a container, made from a start-up. */
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

import com.lanvebex.CATContainerModule.CATIContainer;

public interface CATISpecObject
{
  public String getName();

  public CATIContainer getContainer();

  public CATISpecObject getStartUp();

  public CATISpecObject instanciate(String name, CATIContainer container);

  public CATISpecAttrKey[] listAttrKeys();

  public CATISpecAttrKey addAttribute(String name, byte type, byte listType, byte access, byte facet);

  public void remove();
}
