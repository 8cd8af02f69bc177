/*
 * Helper for PlugInCommunication object references inside the ENOVIA_PlugInCommunication module.
 * Anys and streams carry the reference as a plain object, and every incoming reference passes
 * through narrow before it is returned as a PlugInCommunication. The bind overloads differ only in
 * whether a host and an ORB are given. They use a marker made of the module and interface names
 * joined by an underscore, while the repository id from id() keeps the slash-separated module
 * path.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

/**
 * Moves PlugInCommunication references into and out of Anys and streams, narrows references, and binds by
 * server marker through the ORB vendor API.
 */
public class PlugInCommunicationHelper
{
	/**
	 * Interface TypeCode, created on the first call to type() and cached for every later call.
	 */
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, PlugInCommunication val)
	{
		any.insert_Object(val, type());
	}

	public static PlugInCommunication extract(org.omg.CORBA.Any any)
	{
		// The TypeCode check comes first, so an Any holding another type raises BAD_TYPECODE
		// instead of being read.
		if(!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "PlugInCommunication");
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:ENOVIA_PlugInCommunication/PlugInCommunication:1.0";
	}

	public static PlugInCommunication read(org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, PlugInCommunication val)
	{
		out.write_Object(val);
	}

	public static final PlugInCommunication bind(String serverName)
	{
		// Without a host argument, null is passed as the host to objref_from_markerserver.
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "ENOVIA_PlugInCommunication_PlugInCommunication", "ENOVIA_PlugInCommunication_PlugInCommunication", null), _PlugInCommunicationStub._interfaces));
	}

	public static final PlugInCommunication bind(String serverName, org.omg.CORBA.ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "ENOVIA_PlugInCommunication_PlugInCommunication", "ENOVIA_PlugInCommunication_PlugInCommunication", null), _PlugInCommunicationStub._interfaces, orb));
	}

	public static final PlugInCommunication bind(String serverName, String host)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "ENOVIA_PlugInCommunication_PlugInCommunication", "ENOVIA_PlugInCommunication_PlugInCommunication", host), _PlugInCommunicationStub._interfaces));
	}

	public static final PlugInCommunication bind(String serverName, String host, org.omg.CORBA.ORB orb)
	{
		// The given ORB is passed on to __bind, whereas the overloads without one call the
		// two-argument __bind.
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "ENOVIA_PlugInCommunication_PlugInCommunication", "ENOVIA_PlugInCommunication_PlugInCommunication", host), _PlugInCommunicationStub._interfaces, orb));
	}

	/**
	 * Null gives null; a stub or local object is returned as is; otherwise _is_a (which may ask
	 * the remote object) decides, and a reference of another interface raises BAD_PARAM.
	 */
	public static PlugInCommunication narrow(org.omg.CORBA.Object obj)
	{
		if(obj == null)
			return null;
		if(obj instanceof PlugInCommunication)
			return (PlugInCommunication) obj;
		if(!obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		// A reference that passed _is_a but is not already a PlugInCommunication is rewrapped as a
		// new stub that reuses its delegate, so calls on the stub go to the same object.
		_PlugInCommunicationStub stub = new _PlugInCommunicationStub();
		stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
		return stub;
	}
}
