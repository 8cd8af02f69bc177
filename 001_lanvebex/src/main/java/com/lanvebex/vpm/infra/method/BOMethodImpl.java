package com.lanvebex.vpm.infra.method;

/**
 * The implementation of a BOMethod. Its public methods "run" (the work) and "getResults" (when
 * it has one) are called by reflection.
 */
public interface BOMethodImpl
{
  public void attachedOn(BOMethod method);
}
