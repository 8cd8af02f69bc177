package com.lanvebex.vpm.infra.method;

/**
 * A business-object method: named by its descriptor, run by the implementation bound to it.
 */
public interface BOMethod
{
  public String getBOMethodDesc();

  public Object execute(Object[] args) throws BOMethodExecutionException;
}
