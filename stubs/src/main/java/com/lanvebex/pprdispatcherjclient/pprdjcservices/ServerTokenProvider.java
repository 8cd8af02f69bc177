/* Stand-in for the process dispatcher client: what reserves and releases a server token. */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

public interface ServerTokenProvider
{
  public ServerToken getServerToken();

  public void releaseServerToken();
}
