/*
 * Converts CORBA object references to and from the NlsSecurityManager interface: it packs them
 * into Any values, marshals them through streams, and locates servers through OrbixWeb bind calls.
 * The reference returned by read and by every bind overload passes through narrow. type() builds
 * the interface TypeCode from id() and caches it, and extract compares against that cached
 * TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class NlsSecurityManagerHelper
{
    /**
     * Stays null until the first type() call, which fills it.
     */
    private static TypeCode _type;

    public static void insert(Any any, NlsSecurityManager nlssecuritymanager)
    {
        any.insert_Object(nlssecuritymanager, type());
    }

    public static NlsSecurityManager extract(Any any)
    {
        // Reads only when the Any carries exactly this interface's TypeCode; any other content
        // raises BAD_TYPECODE.
        if(any.type().equal(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }

    public static TypeCode type()
    {
        // The first call builds the TypeCode with the default ORB, and later calls return the same
        // instance.
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "NlsSecurityManager");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_NlsSecurity/NlsSecurityManager:1.0";
    }

    public static NlsSecurityManager read(InputStream _is)
    {
        return narrow(_is.read_Object());
    }

    public static void write(OutputStream _os, NlsSecurityManager _v)
    {
        _os.write_Object(_v);
    }

    public static final NlsSecurityManager bind(String s)
    {
        // Builds a reference from the marker string and the interface name, passing null as the
        // last argument, then binds it against the stub's interface list and narrows the result.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_NlsSecurity_NlsSecurityManager", "VPM_NlsSecurity_NlsSecurityManager", null), _NlsSecurityManagerStub._interfaces));
    }

    public static final NlsSecurityManager bind(String s, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_NlsSecurity_NlsSecurityManager", "VPM_NlsSecurity_NlsSecurityManager", null), _NlsSecurityManagerStub._interfaces, orb));
    }

    public static final NlsSecurityManager bind(String s, String s1)
    {
        // Same as the one-argument form, except s1 replaces the null last argument.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_NlsSecurity_NlsSecurityManager", "VPM_NlsSecurity_NlsSecurityManager", s1), _NlsSecurityManagerStub._interfaces));
    }

    public static final NlsSecurityManager bind(String s, String s1, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_NlsSecurity_NlsSecurityManager", "VPM_NlsSecurity_NlsSecurityManager", s1), _NlsSecurityManagerStub._interfaces, orb));
    }

    public static NlsSecurityManager narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        // Stubs and local implementations are already typed, so they are returned without a remote
        // _is_a check.
        if(obj instanceof _NlsSecurityManagerStub)
            return (NlsSecurityManager)obj;
        if(obj instanceof NlsSecurityManager)
            return (NlsSecurityManager)obj;
        if(obj._is_a(id()))
        {
            _NlsSecurityManagerStub nlssecuritymanagerstub = new _NlsSecurityManagerStub();
            // Sharing the delegate makes the new stub send its calls to the same remote object as
            // obj.
            nlssecuritymanagerstub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return nlssecuritymanagerstub;
        } else
        {
            throw new BAD_PARAM();
        }
    }

}
