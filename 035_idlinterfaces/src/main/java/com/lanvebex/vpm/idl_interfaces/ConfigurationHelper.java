/*
 * Converts between CORBA object references and the Configuration interface. It packs references
 * into and out of Any values and streams, and it builds or caches the interface TypeCode. It also
 * gets references through the bind overloads and checks or wraps them in narrow. read, extract and
 * every bind pass their reference through narrow, so callers get either null, an existing
 * Configuration, or a fresh _ConfigurationStub sharing the source's delegate. id() supplies the
 * repository id that both type() and narrow's _is_a check rely on.
 */
package com.lanvebex.vpm.idl_interfaces;

public class ConfigurationHelper {

    /**
     * Holds the TypeCode built by the first call to type(), and every later call returns it. It is
     * null until then.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    /**
     * Stores t in the Any as an object reference, tagged with this interface's TypeCode so that
     * extract can later accept it.
     */
    public static void insert(org.omg.CORBA.Any a, 
                              com.lanvebex.vpm.idl_interfaces.Configuration t) {
        a.insert_Object(t, type());
    }

    public static com.lanvebex.vpm.idl_interfaces.Configuration extract(org.omg.CORBA.Any a) {
        // Refuses an Any whose TypeCode does not equal type(), throwing BAD_TYPECODE before any
        // reading happens. Otherwise it reads the reference back through read, and so through
        // narrow.
        if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    /**
     * Builds an interface TypeCode from id() and the name Configuration through ORB.init() on the
     * first call, then reuses the cached value.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
           _type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"Configuration");
        }
        return _type;
    }

    /**
     * Returns whatever ORB.init() gives back on each call. The helper keeps no ORB of its own.
     */
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * The repository id string for this interface. type() builds the TypeCode from it, and narrow
     * passes it to _is_a for the remote type check.
     */
    public static String id() {
        return "IDL:Configuration:1.0";
    }

    /**
     * Reads a generic object reference from the stream and narrows it. A null reference comes back
     * as null, and a reference of another type raises BAD_PARAM.
     */
    public static com.lanvebex.vpm.idl_interfaces.Configuration read(org.omg.CORBA.portable.InputStream in) {
        return narrow(in.read_Object());
    }

    /**
     * Writes t as a plain object reference with no type check, the counterpart of read.
     */
    public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.vpm.idl_interfaces.Configuration t) {
        out.write_Object(t);
    }

    /**
     * Passes a fixed object name string and the stub's _interfaces list to __bind, then narrows
     * the reference it returns to Configuration.
     */
    public static final com.lanvebex.vpm.idl_interfaces.Configuration bind() {
        return narrow(
            IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(
                ":\\:Configuration:::IR:Configuration",
                _ConfigurationStub._interfaces
            )
        );
    }

    /**
     * Same as bind() but hands the caller's ORB to __bind instead of leaving the ORB choice to it.
     */
    public static final com.lanvebex.vpm.idl_interfaces.Configuration bind(
            org.omg.CORBA.ORB orb
    ) {
        return narrow(
            IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(
                ":\\:Configuration:::IR:Configuration",
                _ConfigurationStub._interfaces,
                orb
            )
        );
    }


    /**
     * First turns markerName into a reference through objref_from_markerserver with both name
     * arguments set to Configuration and a null host. It then binds and narrows that reference.
     */
    public static final com.lanvebex.vpm.idl_interfaces.Configuration bind(String markerName) {
        return narrow(
            IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(
               IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                 markerName,
                 "Configuration",
                 "Configuration",
                 null
               ),
               _ConfigurationStub._interfaces
            )
        );
    }

    public static final com.lanvebex.vpm.idl_interfaces.Configuration bind(
        String markerName,
        org.omg.CORBA.ORB orb
    ) {
        return narrow(
            IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(
               IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                 markerName,
                 "Configuration",
                 "Configuration",
                 null
               ),
               _ConfigurationStub._interfaces,
               orb
            )
        );
    }

    /**
     * Same as bind(markerName) but passes markerHost to objref_from_markerserver instead of null.
     */
    public static final com.lanvebex.vpm.idl_interfaces.Configuration bind(
        String markerName,
        String markerHost
    ) {
        return narrow(
            IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(
               IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                 markerName,
                 "Configuration",
                 "Configuration",
                 markerHost
               ),
               _ConfigurationStub._interfaces
            )
        );
    }

    /**
     * Combines the marker name, the marker host and an explicit ORB, with the same lookup, bind
     * and narrow steps as the other marker overloads.
     */
    public static final com.lanvebex.vpm.idl_interfaces.Configuration bind(
        String markerName,
        String markerHost,
        org.omg.CORBA.ORB orb
    ) {
        return narrow(
            IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(
               IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
                 markerName,
                 "Configuration",
                 "Configuration",
                 markerHost
               ),
               _ConfigurationStub._interfaces,
               orb
            )
        );
    }

    /**
     * Tries the cheap cases first: null gives null, and a reference that already is a stub or a
     * Configuration is returned as the same object.
     */
    public static com.lanvebex.vpm.idl_interfaces.Configuration narrow(org.omg.CORBA.Object from_obj) throws org.omg.CORBA.BAD_PARAM {
        if (from_obj == null)
            return null;
        if (from_obj instanceof _ConfigurationStub)
            return (_ConfigurationStub) from_obj;
        else if (from_obj instanceof com.lanvebex.vpm.idl_interfaces.Configuration)
            return (com.lanvebex.vpm.idl_interfaces.Configuration) from_obj;

        // Only a reference that _is_a confirms as this id is wrapped. The new stub takes the
        // source's delegate, so both objects talk to the same target.
        if (from_obj._is_a(id())) {
            _ConfigurationStub stub = new _ConfigurationStub();
            stub._set_delegate(
                ((org.omg.CORBA.portable.ObjectImpl) from_obj)._get_delegate()
            );
            return stub;
        } else {
            // Any other reference is rejected here rather than being returned as a stub that may
            // not match the interface.
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }

}
