package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

/**
 * A command whose start and end run requests on the server through a tube.
 */
public interface CATICommand
{
  public CATISpecObject init(CATITube tube) throws CATRequestExecutionFailedException;

  public void terminate() throws CATRequestExecutionFailedException;
}
