/*
 * Client proxy for a remote Role, built like the Person stub. Every method sends a no-argument
 * dynamic request, places a holder in the return Any so invoke fills it, and returns the holder's
 * value.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.portable.ObjectImpl;

public class _RoleStub extends ObjectImpl implements Role {
    
    public RoleDetails GetDetails()
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("GetDetails");
        _a = _r.return_value();
        // RoleDetailsHolder supplies both the type code and the target for the unmarshalled
        // details.
        RoleDetailsHolder _h = new RoleDetailsHolder();
        _a.insert_Streamable(_h);
        _r.invoke();
        return _h.value;
    }

    public RoleSummary GetSummary()
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("GetSummary");
        _a = _r.return_value();
        RoleSummaryHolder _h = new RoleSummaryHolder();
        _a.insert_Streamable(_h);
        _r.invoke();
        return _h.value;
    }

    /**
     * GetPeople and GetRoles both use StringSeqHolder and differ only in the operation name passed
     * to _request.
     */
    public java.lang.String[] GetPeople()
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("GetPeople");
        _a = _r.return_value();
        StringSeqHolder _h = new StringSeqHolder();
        _a.insert_Streamable(_h);
        _r.invoke();
        return _h.value;
    }

    public java.lang.String[] GetRoles()
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("GetRoles");
        _a = _r.return_value();
        StringSeqHolder _h = new StringSeqHolder();
        _a.insert_Streamable(_h);
        _r.invoke();
        return _h.value;
    }

    /**
     * Single repository ID returned by _ids() for this stub.
     */
    public static final java.lang.String[] _interfaces = {
        "IDL:VPM_PeopleOrg/Role:1.0"
    };

    @Override
    public java.lang.String[] _ids() { return _interfaces; }

    public java.lang.Object _deref() { return null; }

}
