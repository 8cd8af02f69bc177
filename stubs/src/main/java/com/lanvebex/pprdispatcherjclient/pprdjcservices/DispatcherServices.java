/* Stand-in for the process dispatcher client: reserves server processes of the PDM server for a
   session, and finds factories on them through the server's global factory. The server stand-in
   is a single process, so a token only records the reservation. */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;

public class DispatcherServices
{
  public ServerToken getServerToken(SessionToken session, String script, String[] parms,
                                    int sharingFlags, int timeout) throws DispatcherException
  {
    if (!ServerConnectionServices.getInstance().connect(ServerConnectionServices.GLOBAL_FACTORY_MARKER,
                                                        CommonSupport.getServerHost(), timeout))
      throw new DispatcherException(script + " is not running on " + CommonSupport.getServerHost());
    return new ServerToken(session);
  }

  public void releaseServerToken(ServerToken token) throws DispatcherException
  {
    if (token.isReleased())
      throw new DispatcherException("server token already released");
    token.release();
  }

  public Object getRefbyFactory(ServerToken token, String factoryName, String lib, CorbaNarrower narrower)
    throws DispatcherException
  {
    if (token.isReleased())
      throw new DispatcherException("server token released");
    try
    {
      CATFactoryIDL factory = CATGlobalFactoryIDLHelper.bind(ServerConnectionServices.GLOBAL_FACTORY_MARKER,
                                                             CommonSupport.getServerHost())
                                                       .createFactory(factoryName, lib);
      return narrower.create_from_factory(factory);
    }
    catch (org.omg.CORBA.SystemException e)
    {
      throw new DispatcherException(factoryName + ": " + e);
    }
  }
}
