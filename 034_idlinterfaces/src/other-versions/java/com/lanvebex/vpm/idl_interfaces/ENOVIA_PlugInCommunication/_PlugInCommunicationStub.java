/*
 * A client-side proxy that sends sendBuffer to a remote object through a CORBA Request. It
 * registers the one user exception type it can decode, marshals the buffer as the only in
 * argument, and binds a holder to the return value. After invoke, an error in the request
 * environment is rethrown as ENOVIA_PlugException, as MARSHAL, or as the system exception itself.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public
class _PlugInCommunicationStub
	extends org.omg.CORBA.portable.ObjectImpl
implements PlugInCommunication
{
  public ENOVIA_PlugInBuffer sendBuffer(ENOVIA_PlugInBuffer ENOVIA_JOB_BUFFER)
	throws
	com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
  {
    org.omg.CORBA.Request _req = _request("sendBuffer");
    _req.exceptions().add(
	com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
    ENOVIA_PlugInBufferHelper.insert(_req.add_in_arg(), ENOVIA_JOB_BUFFER);
    org.omg.CORBA.Any _any;
    ENOVIA_PlugInBufferHolder _h;
    _any = _req.return_value();
    _h = new ENOVIA_PlugInBufferHolder();
    // The holder is bound before invoke, so the reply is unmarshalled straight into it.
    _any.insert_Streamable(_h);
    _req.invoke();
    if ((_req.env() != null) && (_req.env().exception() != null)) {
      java.lang.Throwable _ex;
      _ex = _req.env().exception();
      if (_ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException _uu_ex = (org.omg.CORBA.UnknownUserException)_ex;
        // A user exception of any other type cannot be decoded here, so it is reported as MARSHAL.
        if (_uu_ex.except.type().equal(
	  com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
        {
          throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_uu_ex.except);
	}
        else {
          throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
      }
      if (_ex instanceof org.omg.CORBA.SystemException) {
        throw (org.omg.CORBA.SystemException)_ex;
      }
    }
    return _h.value;
  }

  public static final String _interfaces[] = { 
      "IDL:ENOVIA_PlugInCommunication/PlugInCommunication:1.0" 
  };

  public String[] _ids() { return _interfaces; }

  public java.lang.Object _deref() { return null; }

}
