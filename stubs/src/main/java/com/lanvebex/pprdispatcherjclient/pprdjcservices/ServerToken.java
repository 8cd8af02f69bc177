/* Stand-in for the process dispatcher client: a server process reserved for a session. */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

public class ServerToken
{
  private final SessionToken _session;
  private boolean _released;

  ServerToken(SessionToken session)
  {
    _session = session;
  }

  public SessionToken getSessionToken()
  {
    return _session;
  }

  boolean isReleased()
  {
    return _released;
  }

  void release()
  {
    _released = true;
  }
}
