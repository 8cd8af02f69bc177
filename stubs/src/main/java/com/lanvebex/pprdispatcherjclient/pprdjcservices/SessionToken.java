/* Stand-in for the process dispatcher client: the session of a signed-in user, giving its
   dispatcher services. */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

public class SessionToken
{
  private final DispatcherServices _services = new DispatcherServices();

  public DispatcherServices getDispatcherServicesInstance()
  {
    return _services;
  }
}
