/*
 * Moves Organization references into and out of CORBA Any values and streams, and obtains them by
 * binding through OrbixWeb's BaseObject. Every read and bind result passes through narrow, so
 * callers get an Organization, null, or BAD_PARAM. The interface TypeCode is built on the first
 * call to type() and cached in a static field that both insert and extract rely on.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class OrganizationHelper {
  private static TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, Organization value) {
    any.insert_Object(value, type());
  }

  /**
   * Compares the Any's TypeCode with the cached one before reading, so an Any holding another type
   * fails with BAD_TYPECODE instead of being narrowed.
   */
  public static Organization extract(org.omg.CORBA.Any a) {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE(
         "Error inserting/extracting value from typecode.");

    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      _type = ORB.init().create_interface_tc(id(), "Organization");
    }

    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_PeopleOrg/Organization:1.0";
  }

  public static Organization read(InputStream _is) {
    return narrow(_is.read_Object());
  }

  public static void write(OutputStream _os, Organization value) {
    _os.write_Object(value);
  }

  /**
   * Each bind overload gets a reference from BaseObject.__bind, listing the stub's interface ids,
   * and narrows it; the ORB overloads pass the given ORB through.
   */
  public static final Organization bind() {
    return narrow(BaseObject.__bind(":\\:VPM_PeopleOrg_Organization:::IR:VPM_PeopleOrg_Organization", _OrganizationStub._interfaces));
  }

  public static final Organization bind(ORB anO) {
    return narrow(BaseObject.__bind(":\\:VPM_PeopleOrg_Organization:::IR:VPM_PeopleOrg_Organization", _OrganizationStub._interfaces, anO));
  }

  public static final Organization bind(String aServer) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Organization", "VPM_PeopleOrg_Organization", null), _OrganizationStub._interfaces));
  }

  public static final Organization bind(String aServer, ORB anO) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Organization", "VPM_PeopleOrg_Organization", null), _OrganizationStub._interfaces, anO));
  }

  public static final Organization bind(String aServer, String anObjectName) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Organization", "VPM_PeopleOrg_Organization", anObjectName), _OrganizationStub._interfaces));
  }

  public static final Organization bind(String aServer, String anObjectName, ORB anO) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Organization", "VPM_PeopleOrg_Organization", anObjectName), _OrganizationStub._interfaces, anO));
  }

  /**
   * A null reference comes back as null; an existing stub or local implementation is returned
   * without a remote check, and only otherwise is _is_a asked.
   */
  public static Organization narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
    if (obj == null)
      return null;
    if (obj instanceof _OrganizationStub)
      return (_OrganizationStub) obj;
    if (obj instanceof Organization)
      return (Organization) obj;
    if (obj._is_a(id())) {
      _OrganizationStub stub ;
      stub = new _OrganizationStub();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (Organization) stub;
    }

    throw new org.omg.CORBA.BAD_PARAM();
  }
}
