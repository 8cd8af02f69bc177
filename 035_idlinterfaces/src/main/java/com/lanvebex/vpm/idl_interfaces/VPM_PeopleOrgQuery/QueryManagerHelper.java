/*
 * Moves QueryManager object references into and out of CORBA Any values and portable streams, and
 * caches the matching interface type code. It produces typed references by narrowing or by binding
 * through BaseObject.__bind. Every bind overload and read hand their object to narrow, which
 * casts, wraps in a new _QueryManagerStub, returns null, or throws BAD_PARAM.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

public class QueryManagerHelper {
    
    public static void insert(org.omg.CORBA.Any a, QueryManager val) {
        a.insert_Object(val, type());
    }

    public static QueryManager extract(org.omg.CORBA.Any a) {
        // A type code mismatch raises BAD_TYPECODE before any bytes are read from the Any.
        if (!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        org.omg.CORBA.portable.InputStream _is = a.create_input_stream();
        return read(_is);
    }

    /**
     * Cached type code; it is created on the first type() call and reused afterwards.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.TypeCode type() {
        if(_type == null)
        {
            // Built from id() and the name QueryManager, so extract's comparison depends on both.
            _type = org.omg.CORBA.ORB.init().create_interface_tc( id(), "QueryManager");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    
    public static String id() {
        return "IDL:VPM_PeopleOrgQuery/QueryManager:1.0";
    }

    /**
     * read narrows whatever read_Object returns, so a null reference comes back as null instead of
     * raising an exception.
     */
    public static QueryManager read(org.omg.CORBA.portable.InputStream _is) {
        return narrow(_is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, QueryManager val) {
        _os.write_Object(val);
    }

    public static final QueryManager bind() {
        return narrow(
                   IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_PeopleOrgQuery_QueryManager:::IR:VPM_PeopleOrgQuery_QueryManager",
                                                            _QueryManagerStub._interfaces));
    }
    
    /**
     * Same as the no-argument bind, but the given ORB is passed through to __bind.
     */
    public static final QueryManager bind(org.omg.CORBA.ORB orb) {
        return narrow(
                   IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_PeopleOrgQuery_QueryManager:::IR:VPM_PeopleOrgQuery_QueryManager",
                                                            _QueryManagerStub._interfaces,
                                                            orb));
    }

    public static final QueryManager bind(String server) {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(server, "VPM_PeopleOrgQuery_QueryManager", "VPM_PeopleOrgQuery_QueryManager", null),
                                                               _QueryManagerStub._interfaces));
    }
    
    public static final QueryManager bind(String server, org.omg.CORBA.ORB orb) {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(server, "VPM_PeopleOrgQuery_QueryManager", "VPM_PeopleOrgQuery_QueryManager", null),
                                                               _QueryManagerStub._interfaces,
                                                               orb));
    }
    
    /**
     * The POA name given here is forwarded to objref_from_markerserver in place of the null that
     * the shorter overloads use.
     */
    public static final QueryManager bind(String server, String poa) {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(server, "VPM_PeopleOrgQuery_QueryManager", "VPM_PeopleOrgQuery_QueryManager", poa),
                                                               _QueryManagerStub._interfaces));
    }
    
    public static final QueryManager bind(String server, String poa, org.omg.CORBA.ORB orb) {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(server, "VPM_PeopleOrgQuery_QueryManager", "VPM_PeopleOrgQuery_QueryManager", poa),
                                                               _QueryManagerStub._interfaces,
                                                               orb));
    }

    public static QueryManager narrow(org.omg.CORBA.Object _obj) throws org.omg.CORBA.BAD_PARAM {
        if (_obj == null) {
            return null;
        } else if (_obj instanceof _QueryManagerStub) {
            return (_QueryManagerStub)_obj;
        } else if (_obj instanceof QueryManager) {
            return (QueryManager)_obj;
        } else if (_obj._is_a(id())) {
            // A remote object that reports this repository ID is wrapped in a new stub sharing its
            // delegate, so later calls on the stub go to the same remote object.
            _QueryManagerStub _stub = new _QueryManagerStub();
            _stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_obj)._get_delegate());
            return _stub;
        } else {
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
