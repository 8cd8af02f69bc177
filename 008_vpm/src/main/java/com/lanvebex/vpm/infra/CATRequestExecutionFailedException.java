package com.lanvebex.vpm.infra;

/**
 * A request could not be executed through its tube.
 */
public class CATRequestExecutionFailedException extends Exception
{
  public CATRequestExecutionFailedException()
  {
    super();
  }

  public CATRequestExecutionFailedException(String message)
  {
    super(message);
  }
}
