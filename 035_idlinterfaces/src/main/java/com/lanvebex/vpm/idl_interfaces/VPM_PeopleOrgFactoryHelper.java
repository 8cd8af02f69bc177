/*
 * Static helpers for handling VPM_PeopleOrgFactory object references over CORBA: inserting them
 * into and extracting them from an Any, reading and writing them on streams, obtaining them by
 * bind, and narrowing a generic reference to the interface. Every method here that returns a
 * reference passes it through narrow, which returns the object unchanged when it already has the
 * interface and otherwise gives a new _VPM_PeopleOrgFactoryStub the object's delegate. The
 * TypeCode shared by insert and extract is built from id and kept in the static _type field.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class VPM_PeopleOrgFactoryHelper
{
    /**
     * Stays null until type() runs for the first time, and after that the same TypeCode is
     * returned each time.
     */
    private static TypeCode _type;

    public VPM_PeopleOrgFactoryHelper()
    {
    }

    public static void insert(Any any, VPM_PeopleOrgFactory vpm_peopleorgfactory)
    {
        any.insert_Object(vpm_peopleorgfactory, type());
    }

    public static VPM_PeopleOrgFactory extract(Any any)
    {
        // The Any has to hold this interface's TypeCode; if the two TypeCodes are not equal,
        // BAD_TYPECODE is thrown and nothing is read.
        if(!any.type().equal(type())) {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        } else {
            return read(any.create_input_stream());
        }
    }

    public static TypeCode type()
    {
        // The no-argument ORB.init returns the process-wide singleton ORB, which can build a
        // TypeCode without any configuration.
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "VPM_PeopleOrgFactory");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_PeopleOrgFactory:1.0";
    }

    public static VPM_PeopleOrgFactory read(InputStream istream)
    {
        // The stream gives back a plain CORBA reference that narrow checks and converts, so null
        // stays null.
        return narrow(istream.read_Object());
    }

    public static void write(OutputStream ostream, VPM_PeopleOrgFactory vpm_peopleorgfactory)
    {
        ostream.write_Object(vpm_peopleorgfactory);
    }

    public static final VPM_PeopleOrgFactory bind()
    {
        // Bind overloads without serverName use a fixed bind string, while those with it obtain
        // the reference from objref_from_markerserver, passing null as poaName when none is given;
        // any ORB argument is passed through to __bind.
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_PeopleOrgFactory:::IR:VPM_PeopleOrgFactory", _VPM_PeopleOrgFactoryStub._interfaces));
    }

    public static final VPM_PeopleOrgFactory bind(ORB orb)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_PeopleOrgFactory:::IR:VPM_PeopleOrgFactory", _VPM_PeopleOrgFactoryStub._interfaces, orb));
    }

    public static final VPM_PeopleOrgFactory bind(String serverName)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_PeopleOrgFactory", "VPM_PeopleOrgFactory", null), _VPM_PeopleOrgFactoryStub._interfaces));
    }

    public static final VPM_PeopleOrgFactory bind(String serverName, ORB orb)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_PeopleOrgFactory", "VPM_PeopleOrgFactory", null), _VPM_PeopleOrgFactoryStub._interfaces, orb));
    }

    public static final VPM_PeopleOrgFactory bind(String serverName, String poaName)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_PeopleOrgFactory", "VPM_PeopleOrgFactory", poaName), _VPM_PeopleOrgFactoryStub._interfaces));
    }

    public static final VPM_PeopleOrgFactory bind(String serverName, String poaName, ORB orb)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_PeopleOrgFactory", "VPM_PeopleOrgFactory", poaName), _VPM_PeopleOrgFactoryStub._interfaces, orb));
    }

    public static VPM_PeopleOrgFactory narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        if(obj instanceof _VPM_PeopleOrgFactoryStub)
          return (_VPM_PeopleOrgFactoryStub)obj;
        if(obj instanceof VPM_PeopleOrgFactory)
          return (VPM_PeopleOrgFactory)obj;
        // For a reference that is neither a stub nor a local implementation, _is_a checks the
        // repository id, which may involve the server; on success the new stub shares the original
        // object's delegate.
        if(obj._is_a(id()))
        {
            _VPM_PeopleOrgFactoryStub stub = new _VPM_PeopleOrgFactoryStub();
            ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            // The object does not support this repository id, so narrowing fails instead of
            // returning an unusable stub.
            throw new BAD_PARAM();
        }
    }
}
