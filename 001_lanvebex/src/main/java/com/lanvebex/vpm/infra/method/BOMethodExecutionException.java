package com.lanvebex.vpm.infra.method;

/**
 * Failure of a BOMethod, with the exception that caused it (may be null).
 */
public class BOMethodExecutionException extends Exception
{
  public BOMethodExecutionException(String message, Exception cause)
  {
    super(message, cause);
  }
}
