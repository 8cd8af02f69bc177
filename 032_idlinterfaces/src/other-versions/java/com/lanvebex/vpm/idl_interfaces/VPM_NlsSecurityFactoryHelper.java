package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**Helper for the VPM_NlsSecurityFactory interface*/

public class VPM_NlsSecurityFactoryHelper
{

    /**
     * Built on the first call to type() and reused for later calls.
     */
    private static TypeCode _type;

    public static void insert(Any any, VPM_NlsSecurityFactory s) {
        any.insert_Object(s, type());
    }

    /**
     * Rejects an Any whose typecode is not this interface's before anything is read, so a wrong
     * value fails with BAD_TYPECODE rather than at narrow.
     */
    public static VPM_NlsSecurityFactory extract(Any any) {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        InputStream _istream = any.create_input_stream();
        return read(_istream);
    }

    public static TypeCode type() {
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "VPM_NlsSecurityFactory");
        return _type;
    }

    /** constructor */
    public VPM_NlsSecurityFactoryHelper() {}

    /**
     * Obtain current orb being used for this object
     * type.
     */
    public static ORB _orb() {
        return ORB.init();
    }

    /**
     * Get the 'Repository ID' for this interface.
     */
    public static String id() {
        // Must match the first entry of _VPM_NlsSecurityFactoryStub._interfaces; narrow() asks
        // remote objects whether they support this id.
        return "IDL:VPM_NlsSecurityFactory:1.0";
    }

    /**
     * Read an interface of type VPM_NlsSecurityFactory from a stream.
     */
    public static VPM_NlsSecurityFactory read(InputStream istream) {
        // A null reference read from the stream comes back as null, since narrow() passes null
        // through.
        return(VPM_NlsSecurityFactory) VPM_NlsSecurityFactoryHelper.narrow(istream.read_Object());
    }

    /**
     * Write an interface of type VPM_NlsSecurityFactory to a stream.
     */
    public static void write(OutputStream ostream, VPM_NlsSecurityFactory value) {
        ostream.write_Object(value);
    }

    /**
     * Bind to a VPM_NlsSecurityFactory object with the Orbix daemon.
     */
    public static  final   VPM_NlsSecurityFactory  bind()
    {
        // Fixed marker used by both overloads that take no host; they differ only in whether an
        // ORB is passed to __bind.
        String            markerName = ":\\:VPM_NlsSecurityFactory:::IR:VPM_NlsSecurityFactory";
        org.omg.CORBA.Object obj = com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper.narrow(
                                IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(markerName,
                                _VPM_NlsSecurityFactoryStub._interfaces));
        return (VPM_NlsSecurityFactory) obj;
    }

    /**
     * Bind to a VPM_NlsSecurityFactory object with the Orbix daemon.
     */
    public static  final   VPM_NlsSecurityFactory  bind(ORB  the_orb)
    {
        String            markerName = ":\\:VPM_NlsSecurityFactory:::IR:VPM_NlsSecurityFactory";
        org.omg.CORBA.Object obj = com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper.narrow(
                                IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(markerName,
                                _VPM_NlsSecurityFactoryStub._interfaces, the_orb));
        return (VPM_NlsSecurityFactory) obj;
    }


    /**
     * Bind to a VPM_NlsSecurityFactory object with the Orbix daemon on the host specified
     * by <code>host</code>.
     */
    public static  final   VPM_NlsSecurityFactory  bind(String  host)
    {
        // A null object name is passed here; the overloads taking objectName pass that name
        // instead.
        String            markerName = IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver (host,
            "VPM_NlsSecurityFactory", "VPM_NlsSecurityFactory", null);
        org.omg.CORBA.Object obj = com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper.narrow(
                                IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(markerName,
                                _VPM_NlsSecurityFactoryStub._interfaces));
        return (VPM_NlsSecurityFactory) obj;
    }

    /**
     * Bind to a VPM_NlsSecurityFactory object with the Orbix daemon on the host specified
     * by <code>host</code>.
     */
    public static  final   VPM_NlsSecurityFactory  bind(String  host, ORB  the_orb)
    {
        String            markerName = IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver (host,
            "VPM_NlsSecurityFactory", "VPM_NlsSecurityFactory", null);
        org.omg.CORBA.Object obj = com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper.narrow(
                                IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(markerName,
                                _VPM_NlsSecurityFactoryStub._interfaces, the_orb));
        return (VPM_NlsSecurityFactory) obj;
    }


    /**
     * Bind to a VPM_NlsSecurityFactory object with the Orbix daemon on the host specified
     * by <code>host</code>.
     */
    public static  final   VPM_NlsSecurityFactory  bind(String  host, String objectName)
    {
        String            markerName = IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver (host,
            "VPM_NlsSecurityFactory", "VPM_NlsSecurityFactory", objectName);
        org.omg.CORBA.Object obj = com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper.narrow(
                                IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(markerName,
                                _VPM_NlsSecurityFactoryStub._interfaces));
        return (VPM_NlsSecurityFactory) obj;
    }

    /**
     * Bind to a VPM_NlsSecurityFactory object with the Orbix daemon on the host specified
     * by <code>host</code>.
     */
    public static  final   VPM_NlsSecurityFactory  bind(String  host, String objectName, ORB  the_orb)
    {
        String            markerName = IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver (host,
            "VPM_NlsSecurityFactory", "VPM_NlsSecurityFactory", objectName);
        org.omg.CORBA.Object obj = com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper.narrow(
                                IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(markerName,
                                _VPM_NlsSecurityFactoryStub._interfaces, the_orb));
        return (VPM_NlsSecurityFactory) obj;
    }

    /**
     * Narrow a CORBA object reference to a VPM_NlsSecurityFactory.
     */
    public static VPM_NlsSecurityFactory narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        // Null yields null. A local stub or implementation is returned as is; any other reference
        // is first asked remotely whether it supports id(), and BAD_PARAM is thrown if not.
        if (obj == null)
            return null;
        else if (obj instanceof _VPM_NlsSecurityFactoryStub )
            return (VPM_NlsSecurityFactory)obj;
        else if (obj instanceof VPM_NlsSecurityFactory)
            return (VPM_NlsSecurityFactory)obj;
        else {
            if (!obj._is_a(id()))
            {
                throw new BAD_PARAM();
            }

            // The new stub takes over the delegate of obj, so its calls go over the same
            // connection as the original reference.
            _VPM_NlsSecurityFactoryStub p = new _VPM_NlsSecurityFactoryStub();
            ((ObjectImpl)p)._set_delegate(((ObjectImpl)obj)._get_delegate());
            return (VPM_NlsSecurityFactory)p;
        }
    }
}
