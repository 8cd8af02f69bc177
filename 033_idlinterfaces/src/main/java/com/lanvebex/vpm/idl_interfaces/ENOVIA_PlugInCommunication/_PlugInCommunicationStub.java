/*
 * Client proxy for the plug-in channel that forwards one buffer per call through a CORBA dynamic
 * request and hands back the buffer the server returns. sendBuffer marshals the input with its
 * helper, binds a holder to the return slot before invoking, and after the reply maps a registered
 * user exception to ENOVIA_PlugException. The ORB writes the reply into the holder during invoke,
 * so the value is read last, after the error checks.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper;

public class _PlugInCommunicationStub extends org.omg.CORBA.portable.ObjectImpl implements PlugInCommunication
{

  public ENOVIA_PlugInBuffer sendBuffer (ENOVIA_PlugInBuffer inBuffer) throws ENOVIA_PlugException
  {
        org.omg.CORBA.Request __r = _request ("sendBuffer");
        __r.exceptions() .add(ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any __arg;
        __arg = __r.add_in_arg();
        com .lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInBufferHelper.insert (__arg, inBuffer);
        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInBufferHolder __resultH = new com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInBufferHolder();
        // Binding the holder before invoke lets the ORB unmarshal the reply buffer straight into
        // it.
        __result.insert_Streamable (__resultH);
        __r.invoke();
        Exception __ex = __r.env() != null ? __r.env().exception() : null;
        if (__ex != null) {
          if (__ex instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)__ex;
            if (ex.except.type().equal(ENOVIA_PlugExceptionHelper.type()))
              throw ENOVIA_PlugExceptionHelper.extract(ex.except);
            else
              throw new org.omg.CORBA.MARSHAL (__ex.toString());
          }
          // System exceptions found in the request's environment are rethrown unchanged, so
          // transport or server failures reach the caller instead of yielding an unfilled result.
          if (__ex instanceof org.omg.CORBA.SystemException)
            throw (org.omg.CORBA.SystemException)__ex;
        }
        return __resultH.value;
  } // sendBuffer

  // Type-specific CORBA::Object operations
  public static final String[] _interfaces = {
    "IDL:ENOVIA_PlugInCommunication/PlugInCommunication:1.0"};

  public String[] _ids()
  {
    return _interfaces;
  }

  public Object _deref()
  {
    return null;
  }
} // class _PlugInCommunicationStub
