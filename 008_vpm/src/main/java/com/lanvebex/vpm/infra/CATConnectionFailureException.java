package com.lanvebex.vpm.infra;

/**
 * The connection to the server could not be made.
 */
public class CATConnectionFailureException extends Exception
{
  public CATConnectionFailureException()
  {
    super();
  }

  public CATConnectionFailureException(String message)
  {
    super(message);
  }
}
