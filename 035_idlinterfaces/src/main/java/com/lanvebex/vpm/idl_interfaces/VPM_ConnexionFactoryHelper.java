/*
 * Static helpers for handling VPM_ConnexionFactory object references over CORBA: putting them into
 * and taking them out of an Any, reading and writing them on streams, obtaining them by bind, and
 * narrowing a generic reference to the interface. Every method here that returns a reference ends
 * in narrow, which returns the object unchanged when it already has the interface and otherwise
 * wraps its delegate in a new _VPM_ConnexionFactoryStub. The TypeCode used by insert and extract
 * is built from id and kept in the static _type field.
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

public class VPM_ConnexionFactoryHelper
{
    /**
     * Filled on the first call to type() and then reused for as long as the class stays loaded.
     */
    private static TypeCode _type;

    public VPM_ConnexionFactoryHelper()
    {
    }

    public static void insert(Any any, VPM_ConnexionFactory vpm_connexionfactory)
    {
        any.insert_Object(vpm_connexionfactory, type());
    }

    public static VPM_ConnexionFactory extract(Any any)
    {
        // The Any's TypeCode must equal this interface's TypeCode; any other content raises
        // BAD_TYPECODE before the stream is read.
        if(!any.type().equal(type())) {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        } else {
            return read(any.create_input_stream());
        }
    }

    public static TypeCode type()
    {
        // ORB.init with no arguments returns the process-wide singleton ORB, which is enough to
        // build a TypeCode without a configured ORB.
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "VPM_ConnexionFactory");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ConnexionFactory:1.0";
    }

    public static VPM_ConnexionFactory read(InputStream istream)
    {
        // read_Object yields a plain CORBA reference that narrow then checks and converts, so a
        // null reference comes back as null.
        return narrow(istream.read_Object());
    }

    public static void write(OutputStream ostream, VPM_ConnexionFactory vpm_connexionfactory)
    {
        ostream.write_Object(vpm_connexionfactory);
    }

    public static final VPM_ConnexionFactory bind()
    {
        // The overloads without serverName pass a fixed bind string, while those with it build the
        // reference through objref_from_markerserver, passing null as poaName when none is given;
        // an ORB argument, where present, is handed on to __bind.
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_ConnexionFactory:::IR:VPM_ConnexionFactory", _VPM_ConnexionFactoryStub._interfaces));
    }

    public static final VPM_ConnexionFactory bind(ORB orb)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_ConnexionFactory:::IR:VPM_ConnexionFactory", _VPM_ConnexionFactoryStub._interfaces, orb));
    }

    public static final VPM_ConnexionFactory bind(String serverName)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_ConnexionFactory", "VPM_ConnexionFactory", null), _VPM_ConnexionFactoryStub._interfaces));
    }

    public static final VPM_ConnexionFactory bind(String serverName, ORB orb)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_ConnexionFactory", "VPM_ConnexionFactory", null), _VPM_ConnexionFactoryStub._interfaces, orb));
    }

    public static final VPM_ConnexionFactory bind(String serverName, String poaName)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_ConnexionFactory", "VPM_ConnexionFactory", poaName), _VPM_ConnexionFactoryStub._interfaces));
    }

    public static final VPM_ConnexionFactory bind(String serverName, String poaName, ORB orb)
    {
        return narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName, "VPM_ConnexionFactory", "VPM_ConnexionFactory", poaName), _VPM_ConnexionFactoryStub._interfaces, orb));
    }

    public static VPM_ConnexionFactory narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        if(obj instanceof _VPM_ConnexionFactoryStub)
          return (_VPM_ConnexionFactoryStub)obj;
        if(obj instanceof VPM_ConnexionFactory)
          return (VPM_ConnexionFactory)obj;
        // _is_a checks whether the object supports this repository id, which for a remote
        // reference may mean a call to the server; if it does, the new stub takes over the
        // object's delegate, so its calls reach the same target.
        if(obj._is_a(id()))
        {
            _VPM_ConnexionFactoryStub stub = new _VPM_ConnexionFactoryStub();
            ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            // The reference passed neither a local type match nor the _is_a check, so it cannot be
            // used as a VPM_ConnexionFactory.
            throw new BAD_PARAM();
        }
    }
}
