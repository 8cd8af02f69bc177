/* Stand-in for the process dispatcher client: failure of the dispatcher. */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

public class DispatcherException extends Exception
{
  public DispatcherException(String message)
  {
    super(message);
  }
}
