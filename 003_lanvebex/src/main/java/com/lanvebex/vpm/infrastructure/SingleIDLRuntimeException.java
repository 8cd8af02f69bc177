package com.lanvebex.vpm.infrastructure;

/**
 * Thrown when a server command could not be run or its reply could not be read.
 */
public class SingleIDLRuntimeException extends RuntimeException
{
  public SingleIDLRuntimeException()
  {
    super();
  }

  public SingleIDLRuntimeException(String message)
  {
    super(message);
  }
}
