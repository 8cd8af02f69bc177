/*
 * Supplies the CORBA plumbing for Role references: Any insertion and extraction, stream reading
 * and writing, and lookup through OrbixWeb binding. read, extract and the bind overloads all
 * return through narrow. insert and extract share one TypeCode, built lazily from id() and kept in
 * a static field.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class RoleHelper {
  private static TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, Role value) {
    any.insert_Object(value, type());
  }

  /**
   * read is reached only after the TypeCode equality check; a wrong type raises BAD_TYPECODE.
   */
  public static Role extract(org.omg.CORBA.Any a) {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE(
         "Error inserting/extracting value from typecode.");

    return read(a.create_input_stream());
  }

  /**
   * The first call creates the TypeCode through the default ORB.init(); later calls return the
   * same instance.
   */
  public static TypeCode type() {
    if (_type == null) {
      _type = ORB.init().create_interface_tc(id(), "Role");
    }

    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_PeopleOrg/Role:1.0";
  }

  public static Role read(InputStream _is) {
    return narrow(_is.read_Object());
  }

  public static void write(OutputStream _os, Role value) {
    _os.write_Object(value);
  }

  public static final Role bind() {
    return narrow(BaseObject.__bind(":\\:VPM_PeopleOrg_Role:::IR:VPM_PeopleOrg_Role", _RoleStub._interfaces));
  }

  public static final Role bind(ORB anO) {
    return narrow(BaseObject.__bind(":\\:VPM_PeopleOrg_Role:::IR:VPM_PeopleOrg_Role", _RoleStub._interfaces, anO));
  }

  /**
   * Builds the reference from the server name with a null object name, then binds and narrows it.
   */
  public static final Role bind(String aServer) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Role", "VPM_PeopleOrg_Role", null), _RoleStub._interfaces));
  }

  public static final Role bind(String aServer, ORB anO) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Role", "VPM_PeopleOrg_Role", null), _RoleStub._interfaces, anO));
  }

  public static final Role bind(String aServer, String anObjectName) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Role", "VPM_PeopleOrg_Role", anObjectName), _RoleStub._interfaces));
  }

  public static final Role bind(String aServer, String anObjectName, ORB anO) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Role", "VPM_PeopleOrg_Role", anObjectName), _RoleStub._interfaces, anO));
  }

  /**
   * Checks run in order: null, this stub type, any Role implementation, then _is_a for this id; a
   * reference failing all of them gets BAD_PARAM.
   */
  public static Role narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
    if (obj == null)
      return null;
    if (obj instanceof _RoleStub)
      return (_RoleStub) obj;
    if (obj instanceof Role)
      return (Role) obj;
    if (obj._is_a(id())) {
      _RoleStub stub ;
      stub = new _RoleStub();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (Role) stub;
    }

    throw new org.omg.CORBA.BAD_PARAM();
  }
}
