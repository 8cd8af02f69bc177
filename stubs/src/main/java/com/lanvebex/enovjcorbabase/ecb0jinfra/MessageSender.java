/* Stand-in for the CORBA base client: sends a command's request bytes to the command dispatcher
   of the PDM server (object key "CommandDispatcher" at pdm.server.host / pdm.server.port) by a
   DII call sendMessage(string, sequence<octet>) returning sequence<octet>. */
package com.lanvebex.enovjcorbabase.ecb0jinfra;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.Request;

public class MessageSender
{
  public static byte[] sendMessage(ServerTokenProvider tokenProvider, String commandName, byte[] request)
  {
    if (tokenProvider != null && tokenProvider.getServerToken() == null)
      throw new IllegalStateException("no server token for " + commandName);
    String port = CommonSupport.getParameter("pdm.server.port");
    org.omg.CORBA.ORB orb = CorbaServices.getORB();
    org.omg.CORBA.Object dispatcher = orb.string_to_object(
        "corbaloc:iiop:" + CommonSupport.getServerHost() + ":" + (port != null ? port.trim() : "20500")
        + "/CommandDispatcher");
    Request call = dispatcher._request("sendMessage");
    call.add_in_arg().insert_string(commandName);
    OctetSeqHelper.insert(call.add_in_arg(), request);
    call.set_return_type(OctetSeqHelper.type());
    call.invoke();
    Exception failure = call.env().exception();
    if (failure instanceof RuntimeException)
      throw (RuntimeException) failure;
    if (failure != null)
      throw new IllegalStateException(commandName + ": " + failure, failure);
    return OctetSeqHelper.extract(call.return_value());
  }
}
