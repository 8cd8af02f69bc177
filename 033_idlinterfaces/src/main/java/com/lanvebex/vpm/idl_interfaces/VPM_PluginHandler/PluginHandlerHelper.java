/*
 * Helper for PluginHandler object references in the VPM_PluginHandler module. insert and write
 * pass the reference to the ORB as an object, and extract and read narrow what the stream yields.
 * The bind overloads build a reference from the server name, the marker made of the module and
 * interface names joined by an underscore, and an optional host. They then bind it against the
 * stub's interface list, optionally with a given ORB, and narrow the result.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import IE.Iona.OrbixWeb.CORBA.BaseObject;

/**
 * Moves PluginHandler references into and out of Anys and streams, narrows references, and binds by
 * server marker through the ORB vendor API.
 */
public class PluginHandlerHelper
{
	/**
	 * Interface TypeCode, built on the first call to type() and cached for later calls.
	 */
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, PluginHandler val)
	{
		any.insert_Object(val, type());
	}

	public static PluginHandler extract(org.omg.CORBA.Any any)
	{
		// Only an Any whose TypeCode equals this interface's TypeCode is read; any other raises
		// BAD_TYPECODE.
		if(!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "PluginHandler");
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_PluginHandler/PluginHandler:1.0";
	}

	public static PluginHandler read(org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, PluginHandler val)
	{
		out.write_Object(val);
	}

	public static final PluginHandler bind(String serverName)
	{
		// No host is given here, so null is passed; the host overloads pass their host argument
		// instead.
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "VPM_PluginHandler_PluginHandler", "VPM_PluginHandler_PluginHandler", null), _PluginHandlerStub._interfaces));
	}

	public static final PluginHandler bind(String serverName, org.omg.CORBA.ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "VPM_PluginHandler_PluginHandler", "VPM_PluginHandler_PluginHandler", null), _PluginHandlerStub._interfaces, orb));
	}

	public static final PluginHandler bind(String serverName, String host)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "VPM_PluginHandler_PluginHandler", "VPM_PluginHandler_PluginHandler", host), _PluginHandlerStub._interfaces));
	}

	public static final PluginHandler bind(String serverName, String host, org.omg.CORBA.ORB orb)
	{
		// Both a host and an ORB are supplied; the ORB goes to the three-argument __bind.
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(serverName, "VPM_PluginHandler_PluginHandler", "VPM_PluginHandler_PluginHandler", host), _PluginHandlerStub._interfaces, orb));
	}

	/**
	 * Null gives null; a stub or local object is returned as is; otherwise _is_a (which may ask
	 * the remote object) decides, and a reference of another interface raises BAD_PARAM.
	 */
	public static PluginHandler narrow(org.omg.CORBA.Object obj)
	{
		if(obj == null)
			return null;
		if(obj instanceof PluginHandler)
			return (PluginHandler) obj;
		if(!obj._is_a(id()))
			throw new org.omg.CORBA.BAD_PARAM();
		// A reference that passed _is_a gets a new stub sharing its delegate, so calls on the stub
		// reach the same remote object.
		_PluginHandlerStub stub = new _PluginHandlerStub();
		stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
		return stub;
	}
}
