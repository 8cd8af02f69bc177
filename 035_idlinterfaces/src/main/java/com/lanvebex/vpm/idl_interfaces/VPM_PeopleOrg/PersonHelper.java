/*
 * Handles Person references for CORBA: storing them in and taking them from an Any, writing them
 * to and reading them from a stream, and binding through OrbixWeb. Every incoming reference is
 * narrowed before it is handed back, and the Person TypeCode is computed once and cached in a
 * static field.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class PersonHelper {
  private static TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, Person value) {
    any.insert_Object(value, type());
  }

  /**
   * Checks type equality first, so an Any holding another type raises BAD_TYPECODE; otherwise the
   * Person is read from a fresh input stream and narrowed.
   */
  public static Person extract(org.omg.CORBA.Any a) {
    if (!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE(
         "Error inserting/extracting value from typecode.");

    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      _type = ORB.init().create_interface_tc(id(), "Person");
    }

    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_PeopleOrg/Person:1.0";
  }

  public static Person read(InputStream _is) {
    return narrow(_is.read_Object());
  }

  /**
   * Only the object reference goes onto the stream, not any state behind it.
   */
  public static void write(OutputStream _os, Person value) {
    _os.write_Object(value);
  }

  public static final Person bind() {
    return narrow(BaseObject.__bind(":\\:VPM_PeopleOrg_Person:::IR:VPM_PeopleOrg_Person", _PersonStub._interfaces));
  }

  public static final Person bind(ORB anO) {
    return narrow(BaseObject.__bind(":\\:VPM_PeopleOrg_Person:::IR:VPM_PeopleOrg_Person", _PersonStub._interfaces, anO));
  }

  public static final Person bind(String aServer) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Person", "VPM_PeopleOrg_Person", null), _PersonStub._interfaces));
  }

  public static final Person bind(String aServer, ORB anO) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Person", "VPM_PeopleOrg_Person", null), _PersonStub._interfaces, anO));
  }

  public static final Person bind(String aServer, String anObjectName) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Person", "VPM_PeopleOrg_Person", anObjectName), _PersonStub._interfaces));
  }

  /**
   * The ORB overloads hand the given ORB to __bind, while the others call the two-argument form.
   */
  public static final Person bind(String aServer, String anObjectName, ORB anO) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(aServer, "VPM_PeopleOrg_Person", "VPM_PeopleOrg_Person", anObjectName), _PersonStub._interfaces, anO));
  }

  /**
   * A null reference yields null rather than BAD_PARAM; an existing stub or Person is returned
   * untouched, and other references are checked with _is_a and wrapped in a new stub.
   */
  public static Person narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
    if (obj == null)
      return null;
    if (obj instanceof _PersonStub)
      return (_PersonStub) obj;
    if (obj instanceof Person)
      return (Person) obj;
    if (obj._is_a(id())) {
      _PersonStub stub ;
      stub = new _PersonStub();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return (Person) stub;
    }

    throw new org.omg.CORBA.BAD_PARAM();
  }
}
