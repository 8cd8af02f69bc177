/*
 * Converts PeopleOrgManager references to and from CORBA Any values and portable streams, and
 * looks them up with OrbixWeb binding. read, extract and every bind overload send their raw
 * reference through narrow, which yields a typed reference, null or BAD_PARAM. type() lazily
 * creates the interface TypeCode from id() and keeps it in a static field; insert tags the Any
 * with it and extract checks against it.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class PeopleOrgManagerHelper {
  private static TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, PeopleOrgManager value) {
    any.insert_Object(value, type());
  }

  /**
   * A mismatched TypeCode is rejected with BAD_TYPECODE before anything is read from the Any's
   * input stream.
   */
  public static PeopleOrgManager extract(org.omg.CORBA.Any a) {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE(
         "Error inserting/extracting value from typecode.");

    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      _type = ORB.init().create_interface_tc(id(), "PeopleOrgManager");
    }

    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_PeopleOrg/PeopleOrgManager:1.0";
  }

  public static PeopleOrgManager read(InputStream _is) {
    return narrow(_is.read_Object());
  }

  public static void write(OutputStream _os, PeopleOrgManager value) {
    _os.write_Object(value);
  }

  /**
   * Without a server name the reference comes from a literal bind string; the String overloads
   * first build one with objref_from_markerserver, passing null when no object name is given.
   */
  public static final PeopleOrgManager bind() {
    return narrow(BaseObject.__bind(":\\:VPM_PeopleOrg_PeopleOrgManager:::IR:VPM_PeopleOrg_PeopleOrgManager", _PeopleOrgManagerStub._interfaces));
  }

  public static final PeopleOrgManager bind(ORB anO) {
    return narrow(BaseObject.__bind(":\\:VPM_PeopleOrg_PeopleOrgManager:::IR:VPM_PeopleOrg_PeopleOrgManager", _PeopleOrgManagerStub._interfaces, anO));
  }

  public static final PeopleOrgManager bind(String aServer) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_PeopleOrgManager", "VPM_PeopleOrg_PeopleOrgManager", null), _PeopleOrgManagerStub._interfaces));
  }

  public static final PeopleOrgManager bind(String aServer, ORB anO) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_PeopleOrgManager", "VPM_PeopleOrg_PeopleOrgManager", null), _PeopleOrgManagerStub._interfaces, anO));
  }

  public static final PeopleOrgManager bind(String aServer, String anObjectName) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_PeopleOrgManager", "VPM_PeopleOrg_PeopleOrgManager", anObjectName), _PeopleOrgManagerStub._interfaces));
  }

  public static final PeopleOrgManager bind(String aServer, String anObjectName, ORB anO) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_PeopleOrgManager", "VPM_PeopleOrg_PeopleOrgManager", anObjectName), _PeopleOrgManagerStub._interfaces, anO));
  }

  /**
   * A stub or local implementation is returned as it is; anything else must pass _is_a for this
   * repository id, or BAD_PARAM is thrown.
   */
  public static PeopleOrgManager narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
    if (obj == null)
      return null;
    if (obj instanceof _PeopleOrgManagerStub)
      return (_PeopleOrgManagerStub) obj;
    if (obj instanceof PeopleOrgManager)
      return (PeopleOrgManager) obj;
    if (obj._is_a(id())) {
      _PeopleOrgManagerStub stub ;
      stub = new _PeopleOrgManagerStub();
      // Copying the delegate makes the new stub talk to the same remote object as obj; the cast
      // requires obj to be an ObjectImpl.
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (PeopleOrgManager) stub;
    }

    throw new org.omg.CORBA.BAD_PARAM();
  }
}
