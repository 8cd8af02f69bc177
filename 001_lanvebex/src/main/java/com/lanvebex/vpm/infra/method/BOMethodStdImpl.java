package com.lanvebex.vpm.infra.method;

/**
 * Base of the implementations that report a failure of run by keeping the exception to throw
 * rather than throwing it.
 */
public abstract class BOMethodStdImpl implements BOMethodImpl
{
  protected BOMethod method = null;
  protected Exception exceptionToThrow = null;

  public void attachedOn(BOMethod method)
  {
    this.method = method;
  }

  /**
   * The failure of the last run, or null.
   */
  public Exception getExceptionToThrow()
  {
    return exceptionToThrow;
  }
}
