/*
 * Converts Query object references to and from CORBA Any values and portable streams, and caches
 * the interface type code. Typed references come either from narrowing a generic object or from
 * binding through BaseObject.__bind. read and every bind overload pass their result through
 * narrow, so those callers get a Query, null, or a BAD_PARAM.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

public class QueryHelper {
    
    public static void insert(org.omg.CORBA.Any a, Query val) {
        a.insert_Object(val, type());
    }

    public static Query extract(org.omg.CORBA.Any a) {
        // extract compares the Any's type code with Query's before reading, so an Any holding
        // anything else raises BAD_TYPECODE instead of being misread.
        if (!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        org.omg.CORBA.portable.InputStream _is = a.create_input_stream();
        return read(_is);
    }

    /**
     * Lazily built type code cache; it stays null until type() is first called.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.TypeCode type() {
        if(_type == null)
        {
            // The interface type code pairs the repository ID from id() with the name Query;
            // extract's equal() check compares against this value.
            _type = org.omg.CORBA.ORB.init().create_interface_tc( id(), "Query");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    
    public static String id() {
        return "IDL:VPM_PeopleOrgQuery/Query:1.0";
    }

    public static Query read(org.omg.CORBA.portable.InputStream _is) {
        return narrow(_is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, Query val) {
        _os.write_Object(val);
    }

    /**
     * Binds using a fixed marker string and the repository IDs from _QueryStub._interfaces, then
     * narrows the returned object.
     */
    public static final Query bind() {
        return narrow(
                   IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_PeopleOrgQuery_Query:::IR:VPM_PeopleOrgQuery_Query",
                                                            _QueryStub._interfaces));
    }
    
    public static final Query bind(org.omg.CORBA.ORB orb) {
        return narrow(
                   IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_PeopleOrgQuery_Query:::IR:VPM_PeopleOrgQuery_Query",
                                                            _QueryStub._interfaces,
                                                            orb));
    }

    /**
     * Overloads that take a server name first build the object reference with
     * objref_from_markerserver, passing null for the POA when none is given.
     */
    public static final Query bind(String server) {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(server, "VPM_PeopleOrgQuery_Query", "VPM_PeopleOrgQuery_Query", null),
                                                               _QueryStub._interfaces));
    }
    
    public static final Query bind(String server, org.omg.CORBA.ORB orb) {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(server, "VPM_PeopleOrgQuery_Query", "VPM_PeopleOrgQuery_Query", null),
                                                               _QueryStub._interfaces,
                                                               orb));
    }
    
    public static final Query bind(String server, String poa) {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(server, "VPM_PeopleOrgQuery_Query", "VPM_PeopleOrgQuery_Query", poa),
                                                               _QueryStub._interfaces));
    }
    
    public static final Query bind(String server, String poa, org.omg.CORBA.ORB orb) {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(server, "VPM_PeopleOrgQuery_Query", "VPM_PeopleOrgQuery_Query", poa),
                                                               _QueryStub._interfaces,
                                                               orb));
    }

    public static Query narrow(org.omg.CORBA.Object _obj) throws org.omg.CORBA.BAD_PARAM {
        if (_obj == null) {
            return null;
        } else if (_obj instanceof _QueryStub) {
            return (_QueryStub)_obj;
        } else if (_obj instanceof Query) {
            return (Query)_obj;
        } else if (_obj._is_a(id())) {
            _QueryStub _stub = new _QueryStub();
            _stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_obj)._get_delegate());
            return _stub;
        } else {
            // Objects that fail the _is_a test are rejected with BAD_PARAM.
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
