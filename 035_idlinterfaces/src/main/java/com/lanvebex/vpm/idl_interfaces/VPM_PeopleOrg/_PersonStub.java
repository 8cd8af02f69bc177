/*
 * Client proxy for a remote Person: each getter sends a parameterless dynamic request named after
 * the operation and reads the reply into a typed holder. Calls share no state.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.portable.ObjectImpl;

public class _PersonStub extends ObjectImpl implements Person {
    
    public PersonDetails GetDetails()
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("GetDetails");
        _a = _r.return_value();
        PersonDetailsHolder _h = new PersonDetailsHolder();
        // The holder fixes the expected reply type and receives the unmarshalled value during
        // invoke.
        _a.insert_Streamable(_h);
        _r.invoke();
        return _h.value;
    }

    public PersonSummary GetSummary()
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("GetSummary");
        _a = _r.return_value();
        PersonSummaryHolder _h = new PersonSummaryHolder();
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
        // StringSeqHolder decodes the reply as a string sequence, so GetRoles returns a String
        // array.
        StringSeqHolder _h = new StringSeqHolder();
        _a.insert_Streamable(_h);
        _r.invoke();
        return _h.value;
    }

    public static final java.lang.String[] _interfaces = {
        "IDL:VPM_PeopleOrg/Person:1.0"
    };

    @Override
    public java.lang.String[] _ids() { return _interfaces; }

    public java.lang.Object _deref() { return null; }

}
