package com.lanvebex.vpm.infra;

/**
 * The execution of a server command failed.
 */
public class ENOVExecutionFailureException extends Exception
{
  public ENOVExecutionFailureException()
  {
    super();
  }

  public ENOVExecutionFailureException(String message)
  {
    super(message);
  }
}
