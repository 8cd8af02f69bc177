/*
 * Maps CORBA object references to the Manager interface for Any values, streams and marker-based
 * binding. type() lazily builds one cached interface typecode from id(), and extract checks
 * against it. read, extract and every bind overload end in narrow, which either casts or builds a
 * _ManagerStub over the same delegate.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class ManagerHelper {

  /**
   * Null until type() first runs; then holds the typecode used by insert and extract.
   */
  private static TypeCode _type;

  public static void insert(Any any, Manager val) {
    any.insert_Object(val, type());
  }

  public static Manager extract(Any any) {
    // Throws BAD_TYPECODE on a mismatched Any, such as one whose typecode carries the Browser id
    // instead of the Manager id.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null)
      _type = ORB.init().create_interface_tc(id(), "Manager");

    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_ConnexionManager/Manager:1.0";
  }

  public static Manager read(InputStream r) {
    return narrow(r.read_Object());
  }

  public static void write(OutputStream w, Manager val) {
    w.write_Object(val);
  }


public static final Manager bind(String marker) {
  return narrow(BaseObject.__bind((BaseObject.objref_from_markerserver(marker, "VPM_ConnexionManager_Manager", "VPM_ConnexionManager_Manager", null)),_ManagerStub._interfaces));
}

public static final Manager bind(String marker, ORB orb) {
  return narrow(BaseObject.__bind((BaseObject.objref_from_markerserver(marker, "VPM_ConnexionManager_Manager", "VPM_ConnexionManager_Manager", null)),_ManagerStub._interfaces, orb));
}

/**
 * Passes the host through to the marker lookup; the overloads without a host pass null instead.
 */
public static final Manager bind(String marker, String host) {
  return narrow(BaseObject.__bind((BaseObject.objref_from_markerserver(marker, "VPM_ConnexionManager_Manager", "VPM_ConnexionManager_Manager", host)),_ManagerStub._interfaces));
}

public static final Manager bind(String marker, String host, ORB orb) {
  return narrow(BaseObject.__bind((BaseObject.objref_from_markerserver(marker, "VPM_ConnexionManager_Manager", "VPM_ConnexionManager_Manager", host)),_ManagerStub._interfaces, orb));
}

  public static Manager narrow(org.omg.CORBA.Object r) throws BAD_PARAM {
    if (r == null)
      return null;

    if (r instanceof _ManagerStub)
      return (Manager)r;

    // A reference that is already a Manager is only cast; otherwise _is_a asks whether the
    // reference supports the Manager id.
    if (r instanceof Manager)
      return (Manager)r;
    else if (r._is_a(id())) {
      _ManagerStub stub = new _ManagerStub();
      stub._set_delegate(((ObjectImpl)r)._get_delegate());
      return stub;
    }

    // A null reference yields null, but a reference to another interface yields BAD_PARAM.
    throw new BAD_PARAM();
  }

}
