/*
 * Wraps VPM_SecurityFactory references for CORBA transport. It inserts and extracts them through
 * Any and marshals them on streams, while the bind overloads and read convert generic references
 * through narrow. Those paths pass through that single conversion point, and insert and extract
 * share a TypeCode created lazily on first use.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class VPM_SecurityFactoryHelper
{
	/**
	 * Holds the interface TypeCode once type() has created it; null before that.
	 */
	private static TypeCode _type	=	null;

	public VPM_SecurityFactoryHelper()
	{

	}

	public static void insert(org.omg.CORBA.Any a,VPM_SecurityFactory that)
	{
		a.insert_Object(that, type());
	}

	public static VPM_SecurityFactory extract(org.omg.CORBA.Any a)
	{
		// Checking the TypeCode first means a mismatched Any throws BAD_TYPECODE rather than being
		// read as a security factory.
		if(!(a.type().equal( type() )))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

		return read(a.create_input_stream());
	}

	public static TypeCode type()
	{
		// Uses the no-argument ORB.init() together with id(), so later calls return the same
		// instance.
		if(_type == null)
			_type	=	org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_SecurityFactory");

		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_SecurityFactory:1.0";
	}

	public static VPM_SecurityFactory read(InputStream in)
	{
		// Unmarshals an untyped reference and hands it to narrow, which maps null to null.
		return narrow(in.read_Object());
	}

	public static void write(OutputStream out, VPM_SecurityFactory that)
	{
		out.write_Object(that);
	}

	static final public VPM_SecurityFactory bind()
	{
		// The plain and ORB overloads bind with the same fixed string and the stub's _interfaces
		// array.
		return VPM_SecurityFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_SecurityFactory:::IR:VPM_SecurityFactory",com.lanvebex.vpm.idl_interfaces._VPM_SecurityFactoryStub._interfaces));
	}

	static final public VPM_SecurityFactory bind(ORB orb)
	{
		return VPM_SecurityFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_SecurityFactory:::IR:VPM_SecurityFactory",com.lanvebex.vpm.idl_interfaces._VPM_SecurityFactoryStub._interfaces, orb));
	}

	static final public VPM_SecurityFactory bind(String s)
	{
		// With a string argument, the reference is first resolved by objref_from_markerserver. The
		// second string, or null, goes in the last position.
		return VPM_SecurityFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(s,"VPM_SecurityFactory","VPM_SecurityFactory",null),com.lanvebex.vpm.idl_interfaces._VPM_SecurityFactoryStub._interfaces));
	}

	static final public VPM_SecurityFactory bind(String s,ORB orb)
	{
		return VPM_SecurityFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(s,"VPM_SecurityFactory","VPM_SecurityFactory",null),com.lanvebex.vpm.idl_interfaces._VPM_SecurityFactoryStub._interfaces,orb));
	}

	static final public VPM_SecurityFactory bind(String s0,String s1)
	{
		return VPM_SecurityFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(s0,"VPM_SecurityFactory","VPM_SecurityFactory",s1),com.lanvebex.vpm.idl_interfaces._VPM_SecurityFactoryStub._interfaces));
	}

	static final public VPM_SecurityFactory bind(String s0,String s1,ORB orb)
	{
		return VPM_SecurityFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(s0,"VPM_SecurityFactory","VPM_SecurityFactory",s1),com.lanvebex.vpm.idl_interfaces._VPM_SecurityFactoryStub._interfaces, orb));
	}

	public static VPM_SecurityFactory narrow(org.omg.CORBA.Object obj)
		throws BAD_PARAM
	{
		if(obj == null)
			return null;

		// Stub instances are returned directly, and other local implementations of the interface
		// are cast.
		if(obj instanceof com.lanvebex.vpm.idl_interfaces._VPM_SecurityFactoryStub)
				return (com.lanvebex.vpm.idl_interfaces._VPM_SecurityFactoryStub) obj;

		if(obj instanceof com.lanvebex.vpm.idl_interfaces.VPM_SecurityFactory)
        		return (com.lanvebex.vpm.idl_interfaces.VPM_SecurityFactory) obj;

		// A foreign reference is accepted only if the remote side confirms this id. The new stub
		// reuses its delegate.
		if(obj._is_a(id()))
		{
			_VPM_SecurityFactoryStub stub = new _VPM_SecurityFactoryStub();
			stub._set_delegate(((ObjectImpl)obj)._get_delegate());

			return stub;
		}

		// Thrown when the object is not a VPM_SecurityFactory.
		throw new org.omg.CORBA.BAD_PARAM();
	}
}
