package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

/**
 * A command that checks its inputs on the server before it is executed there.
 */
public interface CATIInteractiveCommand extends CATICommand
{
  public boolean check(CATISpecObject test, CATISpecObject anotherinput) throws CATRequestExecutionFailedException;

  public CATISpecObject execute() throws CATRequestExecutionFailedException;
}
