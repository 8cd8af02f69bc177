/*
 * Client proxy whose only operation asks the remote manager to create a Query and returns that
 * reference, decoded through a QueryHolder.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;

import org.omg.CORBA.portable.ObjectImpl;

public class _QueryManagerStub extends ObjectImpl implements QueryManager {
    
    public Query create()
        throws VPMServerException
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("create");
        org.omg.CORBA.ExceptionList _list = _r.exceptions();
        // Registering VPMServerException's type code lets the reply report that exception, so it
        // can be rethrown in typed form below.
        _list.add(VPMServerExceptionHelper.type());
        _a = _r.return_value();
        QueryHolder _h = new QueryHolder();
        // QueryHolder receives the new Query reference when invoke reads the reply.
        _a.insert_Streamable(_h);
        _r.invoke();
        if ((_r.env() != null && _r.env().exception() != null)) {
            java.lang.Throwable _ex = _r.env().exception();
            if ((_ex instanceof org.omg.CORBA.UnknownUserException)) {
                org.omg.CORBA.UnknownUserException _unknown = (org.omg.CORBA.UnknownUserException)_ex;
                // A wrapped VPMServerException is extracted and thrown; any other user exception
                // becomes MARSHAL.
                if (_unknown.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(_unknown.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(_ex.toString());
                }
            }
        }
        return _h.value;
    }

    public static final java.lang.String[] _interfaces = {
        "IDL:VPM_PeopleOrgQuery/QueryManager:1.0"
    };

    @Override
    public java.lang.String[] _ids() { return _interfaces; }

    public java.lang.Object _deref() { return null; }

}
