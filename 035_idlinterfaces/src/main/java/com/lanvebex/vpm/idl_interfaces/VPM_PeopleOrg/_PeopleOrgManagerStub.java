/*
 * Client-side proxy that turns each PeopleOrgManager call into a dynamic CORBA request on the
 * remote object this stub is bound to. Every method runs the same sequence: create a Request named
 * after the operation, append the IN arguments in parameter order, prepare the return-value Any,
 * invoke synchronously, then check the request's environment for a recorded exception before
 * reading the result. The three lookups return remote object references through holders. The edit,
 * change and delete operations return an IDL long and can also raise VPMServerException, which is
 * recovered from its UnknownUserException wrapper. No state is kept between calls; each call
 * builds its own Request.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Inherits _request and the remote delegate from ObjectImpl, so a delegate must be set before any
 * method is called; without one, the ObjectImpl methods this stub relies on throw BAD_OPERATION.
 */
public class _PeopleOrgManagerStub extends ObjectImpl implements PeopleOrgManager {
    
    /**
     * Fetches a Person reference by name; the result is unmarshalled straight into a PersonHolder
     * rather than read from the Any afterwards.
     */
    public Person getPerson(java.lang.String obj_name)
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        // The operation name must match the IDL operation exactly, because the server dispatches
        // on this string.
        _r = _request("getPerson");
        // Each add_in_arg call appends the next IN parameter, so the order of these calls fixes
        // the argument order on the wire.
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        arg_0.insert_string(obj_name);
        _a = _r.return_value();
        PersonHolder _h = new PersonHolder();
        // Inserting the holder as a Streamable gives the return Any both the expected type code
        // and a target, so invoke fills _h.value as the reply is read.
        _a.insert_Streamable(_h);
        _r.invoke();
        // env() may be null, and instanceof is false for null, so a call with no recorded
        // exception falls through to return the holder's value.
        java.lang.Exception _ex = (_r.env() != null) ? _r.env().exception() : null;
        if ((_ex instanceof org.omg.CORBA.SystemException)) {
            // Only system exceptions are rethrown here; this operation declares no user
            // exceptions.
            throw (org.omg.CORBA.SystemException)_ex;
        }
        return _h.value;
    }

    /**
     * Sends the name first and the organization second; swapping the two add_in_arg blocks would
     * swap the parameters on the server side.
     */
    public Role getRole(java.lang.String obj_name, java.lang.String org)
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("getRole");
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        arg_0.insert_string(obj_name);
        org.omg.CORBA.Any arg_1 = _r.add_in_arg();
        arg_1.insert_string(org);
        _a = _r.return_value();
        RoleHolder _h = new RoleHolder();
        // Same holder technique as getPerson, with RoleHolder supplying the Role type code.
        _a.insert_Streamable(_h);
        _r.invoke();
        java.lang.Exception _ex = (_r.env() != null) ? _r.env().exception() : null;
        if ((_ex instanceof org.omg.CORBA.SystemException)) {
            throw (org.omg.CORBA.SystemException)_ex;
        }
        return _h.value;
    }

    /**
     * One-argument lookup that returns an Organization reference through OrganizationHolder; its
     * failure handling mirrors getPerson.
     */
    public Organization getOrganization(java.lang.String obj_name)
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("getOrganization");
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        arg_0.insert_string(obj_name);
        _a = _r.return_value();
        OrganizationHolder _h = new OrganizationHolder();
        _a.insert_Streamable(_h);
        _r.invoke();
        java.lang.Exception _ex = (_r.env() != null) ? _r.env().exception() : null;
        if ((_ex instanceof org.omg.CORBA.SystemException)) {
            throw (org.omg.CORBA.SystemException)_ex;
        }
        return _h.value;
    }

    /**
     * Sends two string sequences and returns the server's long result; unlike the lookups, it also
     * surfaces VPMServerException.
     */
    public int editPersonInDB(java.lang.String[] array_table_key, java.lang.String[] array_table_value)
        throws VPMServerException
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("editPersonInDB");
        org.omg.CORBA.ExceptionList _list = _r.exceptions();
        // Registering the VPMServerException type code in the request's exception list lets the
        // ORB recognise that user exception in the reply and report it as an UnknownUserException
        // that carries the data.
        _list.add(VPMServerExceptionHelper.type());
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        // StringSeqHelper marshals the whole array into the Any; both arrays are sent as given,
        // without comparing their lengths.
        StringSeqHelper.insert(arg_0, array_table_key);
        org.omg.CORBA.Any arg_1 = _r.add_in_arg();
        StringSeqHelper.insert(arg_1, array_table_value);
        _a = _r.return_value();
        // No holder is used here, so the return Any's type code is set to a primitive long before
        // invoke; the extract_long call at the end depends on this type being in place.
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _r.invoke();
        if ((_r.env() != null && _r.env().exception() != null)) {
            java.lang.Throwable _ex = _r.env().exception();
            // A declared user exception arrives wrapped in UnknownUserException, whose except
            // field is an Any holding the marshalled exception.
            if ((_ex instanceof org.omg.CORBA.UnknownUserException)) {
                org.omg.CORBA.UnknownUserException _unknown = (org.omg.CORBA.UnknownUserException)_ex;
                // When the wrapped type code equals VPMServerException's, the exception is rebuilt
                // from the Any and thrown in its typed Java form.
                if (_unknown.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(_unknown.except);
                } else {
                    // A user exception of any other type cannot be mapped to a declared Java
                    // exception, so it is reported as a MARSHAL system exception whose message is
                    // the wrapper's text.
                    throw new org.omg.CORBA.MARSHAL(_ex.toString());
                }
            }
            // System exceptions recorded in the environment are rethrown unchanged.
            if ((_ex instanceof org.omg.CORBA.SystemException)) {
                throw (org.omg.CORBA.SystemException)_ex;
            }
        }
        int _result;
        // The IDL long maps to a Java int, and this reads the value the ORB unmarshalled into _a
        // during invoke.
        _result = _a.extract_long();
        return _result;
    }

    /**
     * Same request shape as editPersonInDB; only the operation name sent to the server differs.
     */
    public int editRoleInDB(java.lang.String[] array_table_key, java.lang.String[] array_table_value)
        throws VPMServerException
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("editRoleInDB");
        org.omg.CORBA.ExceptionList _list = _r.exceptions();
        _list.add(VPMServerExceptionHelper.type());
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        StringSeqHelper.insert(arg_0, array_table_key);
        org.omg.CORBA.Any arg_1 = _r.add_in_arg();
        StringSeqHelper.insert(arg_1, array_table_value);
        _a = _r.return_value();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _r.invoke();
        if ((_r.env() != null && _r.env().exception() != null)) {
            java.lang.Throwable _ex = _r.env().exception();
            if ((_ex instanceof org.omg.CORBA.UnknownUserException)) {
                org.omg.CORBA.UnknownUserException _unknown = (org.omg.CORBA.UnknownUserException)_ex;
                if (_unknown.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(_unknown.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(_ex.toString());
                }
            }
            if ((_ex instanceof org.omg.CORBA.SystemException)) {
                throw (org.omg.CORBA.SystemException)_ex;
            }
        }
        int _result;
        _result = _a.extract_long();
        return _result;
    }

    /**
     * Same request shape as editPersonInDB, under the operation name editOrganizationInDB.
     */
    public int editOrganizationInDB(java.lang.String[] array_table_key, java.lang.String[] array_table_value)
        throws VPMServerException
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("editOrganizationInDB");
        org.omg.CORBA.ExceptionList _list = _r.exceptions();
        _list.add(VPMServerExceptionHelper.type());
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        StringSeqHelper.insert(arg_0, array_table_key);
        org.omg.CORBA.Any arg_1 = _r.add_in_arg();
        StringSeqHelper.insert(arg_1, array_table_value);
        _a = _r.return_value();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _r.invoke();
        if ((_r.env() != null && _r.env().exception() != null)) {
            java.lang.Throwable _ex = _r.env().exception();
            if ((_ex instanceof org.omg.CORBA.UnknownUserException)) {
                org.omg.CORBA.UnknownUserException _unknown = (org.omg.CORBA.UnknownUserException)_ex;
                if (_unknown.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(_unknown.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(_ex.toString());
                }
            }
            if ((_ex instanceof org.omg.CORBA.SystemException)) {
                throw (org.omg.CORBA.SystemException)_ex;
            }
        }
        int _result;
        _result = _a.extract_long();
        return _result;
    }

    /**
     * Adds a third IN argument, the access string, after the two sequences; its position after
     * them must match the IDL signature.
     */
    public int editProcessInDB(java.lang.String[] array_table_key, java.lang.String[] array_table_value, java.lang.String access)
        throws VPMServerException
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("editProcessInDB");
        org.omg.CORBA.ExceptionList _list = _r.exceptions();
        _list.add(VPMServerExceptionHelper.type());
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        StringSeqHelper.insert(arg_0, array_table_key);
        org.omg.CORBA.Any arg_1 = _r.add_in_arg();
        StringSeqHelper.insert(arg_1, array_table_value);
        org.omg.CORBA.Any arg_2 = _r.add_in_arg();
        arg_2.insert_string(access);
        _a = _r.return_value();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _r.invoke();
        if ((_r.env() != null && _r.env().exception() != null)) {
            java.lang.Throwable _ex = _r.env().exception();
            if ((_ex instanceof org.omg.CORBA.UnknownUserException)) {
                org.omg.CORBA.UnknownUserException _unknown = (org.omg.CORBA.UnknownUserException)_ex;
                if (_unknown.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(_unknown.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(_ex.toString());
                }
            }
            if ((_ex instanceof org.omg.CORBA.SystemException)) {
                throw (org.omg.CORBA.SystemException)_ex;
            }
        }
        int _result;
        _result = _a.extract_long();
        return _result;
    }

    /**
     * Identical in shape to editProcessInDB, with the operation name editPrivilegeInDB.
     */
    public int editPrivilegeInDB(java.lang.String[] array_table_key, java.lang.String[] array_table_value, java.lang.String access)
        throws VPMServerException
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("editPrivilegeInDB");
        org.omg.CORBA.ExceptionList _list = _r.exceptions();
        _list.add(VPMServerExceptionHelper.type());
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        StringSeqHelper.insert(arg_0, array_table_key);
        org.omg.CORBA.Any arg_1 = _r.add_in_arg();
        StringSeqHelper.insert(arg_1, array_table_value);
        org.omg.CORBA.Any arg_2 = _r.add_in_arg();
        arg_2.insert_string(access);
        _a = _r.return_value();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _r.invoke();
        if ((_r.env() != null && _r.env().exception() != null)) {
            java.lang.Throwable _ex = _r.env().exception();
            if ((_ex instanceof org.omg.CORBA.UnknownUserException)) {
                org.omg.CORBA.UnknownUserException _unknown = (org.omg.CORBA.UnknownUserException)_ex;
                if (_unknown.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(_unknown.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(_ex.toString());
                }
            }
            if ((_ex instanceof org.omg.CORBA.SystemException)) {
                throw (org.omg.CORBA.SystemException)_ex;
            }
        }
        int _result;
        _result = _a.extract_long();
        return _result;
    }

    /**
     * Takes a single name string and returns a long; its exception mapping matches the edit
     * operations.
     */
    public int changeAccessInDB(java.lang.String obj_name)
        throws VPMServerException
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("changeAccessInDB");
        org.omg.CORBA.ExceptionList _list = _r.exceptions();
        _list.add(VPMServerExceptionHelper.type());
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        arg_0.insert_string(obj_name);
        _a = _r.return_value();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _r.invoke();
        if ((_r.env() != null && _r.env().exception() != null)) {
            java.lang.Throwable _ex = _r.env().exception();
            if ((_ex instanceof org.omg.CORBA.UnknownUserException)) {
                org.omg.CORBA.UnknownUserException _unknown = (org.omg.CORBA.UnknownUserException)_ex;
                if (_unknown.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(_unknown.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(_ex.toString());
                }
            }
            if ((_ex instanceof org.omg.CORBA.SystemException)) {
                throw (org.omg.CORBA.SystemException)_ex;
            }
        }
        int _result;
        _result = _a.extract_long();
        return _result;
    }

    /**
     * Sends the name and then the tag as two string arguments; the returned long and the exception
     * mapping follow the edit operations.
     */
    public int deletePeopleObjectInDB(java.lang.String obj_name, java.lang.String tag)
        throws VPMServerException
    {
        org.omg.CORBA.Request _r;
        org.omg.CORBA.Any _a;
        _r = _request("deletePeopleObjectInDB");
        org.omg.CORBA.ExceptionList _list = _r.exceptions();
        _list.add(VPMServerExceptionHelper.type());
        org.omg.CORBA.Any arg_0 = _r.add_in_arg();
        arg_0.insert_string(obj_name);
        org.omg.CORBA.Any arg_1 = _r.add_in_arg();
        arg_1.insert_string(tag);
        _a = _r.return_value();
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _r.invoke();
        if ((_r.env() != null && _r.env().exception() != null)) {
            java.lang.Throwable _ex = _r.env().exception();
            if ((_ex instanceof org.omg.CORBA.UnknownUserException)) {
                org.omg.CORBA.UnknownUserException _unknown = (org.omg.CORBA.UnknownUserException)_ex;
                if (_unknown.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(_unknown.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(_ex.toString());
                }
            }
            if ((_ex instanceof org.omg.CORBA.SystemException)) {
                throw (org.omg.CORBA.SystemException)_ex;
            }
        }
        int _result;
        _result = _a.extract_long();
        return _result;
    }

    /**
     * Repository ID list returned by _ids(); it holds the single IDL interface ID this stub
     * represents.
     */
    public static final java.lang.String[] _interfaces = {
        "IDL:VPM_PeopleOrg/PeopleOrgManager:1.0"
    };

    @Override
    public java.lang.String[] _ids() { return _interfaces; }

    public java.lang.Object _deref() { return null; }

}
