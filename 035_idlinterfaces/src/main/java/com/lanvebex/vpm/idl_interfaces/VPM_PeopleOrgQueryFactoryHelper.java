/*
 * Converts between the VPM_PeopleOrgQueryFactory interface and the generic CORBA forms. It can
 * insert a reference into an Any or extract one, read or write it on a stream, bind to a server
 * object, or turn an untyped org.omg.CORBA.Object into the typed interface. read, extract and all
 * six bind overloads end in narrow, so they share its null, stub and _is_a handling. insert and
 * extract share one TypeCode, built on the first call to type().
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class VPM_PeopleOrgQueryFactoryHelper
{
	/**
	 * Cached interface TypeCode. It stays null until type() first runs, and that instance is
	 * returned from then on.
	 */
	private static TypeCode _type	=	null;

	public VPM_PeopleOrgQueryFactoryHelper()
	{

	}

	public static void insert(org.omg.CORBA.Any a,VPM_PeopleOrgQueryFactory that)
	{
		a.insert_Object(that, type());
	}

	public static VPM_PeopleOrgQueryFactory extract(org.omg.CORBA.Any a)
	{
		// The Any's TypeCode must equal this interface's before anything is read, so an Any
		// holding some other type fails here with BAD_TYPECODE and never reaches narrow.
		if(!(a.type().equal( type() )))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

		return read(a.create_input_stream());
	}

	public static TypeCode type()
	{
		// Built from id() and the interface name using the ORB from the no-argument ORB.init(),
		// not an ORB the caller supplied.
		if(_type == null)
			_type	=	org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_PeopleOrgQueryFactory");

		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_PeopleOrgQueryFactory:1.0";
	}

	public static VPM_PeopleOrgQueryFactory read(InputStream in)
	{
		// read_Object yields an untyped reference and narrow types it. A null reference on the
		// stream comes back as null, and a reference of an unrelated type raises BAD_PARAM.
		return narrow(in.read_Object());
	}

	public static void write(OutputStream out, VPM_PeopleOrgQueryFactory that)
	{
		out.write_Object(that);
	}

	static final public VPM_PeopleOrgQueryFactory bind()
	{
		// Binds with a fixed bind string plus the stub's _interfaces list, then narrows whatever
		// reference comes back.
		return VPM_PeopleOrgQueryFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_PeopleOrgQueryFactory:::IR:VPM_PeopleOrgQueryFactory",com.lanvebex.vpm.idl_interfaces._VPM_PeopleOrgQueryFactoryStub._interfaces));
	}

	static final public VPM_PeopleOrgQueryFactory bind(ORB orb)
	{
		return VPM_PeopleOrgQueryFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_PeopleOrgQueryFactory:::IR:VPM_PeopleOrgQueryFactory",com.lanvebex.vpm.idl_interfaces._VPM_PeopleOrgQueryFactoryStub._interfaces, orb));
	}

	static final public VPM_PeopleOrgQueryFactory bind(String s)
	{
		// The string overloads first build an object reference with objref_from_markerserver,
		// passing the interface name twice and null as the last argument. The two-string forms
		// pass s1 there instead, and the ORB forms forward the given ORB to __bind.
		return VPM_PeopleOrgQueryFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(s,"VPM_PeopleOrgQueryFactory","VPM_PeopleOrgQueryFactory",null),com.lanvebex.vpm.idl_interfaces._VPM_PeopleOrgQueryFactoryStub._interfaces));
	}

	static final public VPM_PeopleOrgQueryFactory bind(String s,ORB orb)
	{
		return VPM_PeopleOrgQueryFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(s,"VPM_PeopleOrgQueryFactory","VPM_PeopleOrgQueryFactory",null),com.lanvebex.vpm.idl_interfaces._VPM_PeopleOrgQueryFactoryStub._interfaces,orb));
	}

	static final public VPM_PeopleOrgQueryFactory bind(String s0,String s1)
	{
		return VPM_PeopleOrgQueryFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(s0,"VPM_PeopleOrgQueryFactory","VPM_PeopleOrgQueryFactory",s1),com.lanvebex.vpm.idl_interfaces._VPM_PeopleOrgQueryFactoryStub._interfaces));
	}

	static final public VPM_PeopleOrgQueryFactory bind(String s0,String s1,ORB orb)
	{
		return VPM_PeopleOrgQueryFactoryHelper.narrow(IE.Iona.OrbixWeb.CORBA.BaseObject.__bind(IE.Iona.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(s0,"VPM_PeopleOrgQueryFactory","VPM_PeopleOrgQueryFactory",s1),com.lanvebex.vpm.idl_interfaces._VPM_PeopleOrgQueryFactoryStub._interfaces, orb));
	}

	public static VPM_PeopleOrgQueryFactory narrow(org.omg.CORBA.Object obj)
		throws BAD_PARAM
	{
		if(obj == null)
			return null;

		// A reference that is already this stub class is returned unchanged, before the broader
		// interface check.
		if(obj instanceof com.lanvebex.vpm.idl_interfaces._VPM_PeopleOrgQueryFactoryStub)
				return (com.lanvebex.vpm.idl_interfaces._VPM_PeopleOrgQueryFactoryStub) obj;

		if(obj instanceof com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQueryFactory)
        		return (com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQueryFactory) obj;

		// Otherwise the remote object is asked whether it supports id(). If it does, a new stub
		// takes over the original's delegate, so calls through it reach the same target.
		if(obj._is_a(id()))
		{
			_VPM_PeopleOrgQueryFactoryStub stub = new _VPM_PeopleOrgQueryFactoryStub();
			stub._set_delegate(((ObjectImpl)obj)._get_delegate());

			return stub;
		}

		// Reached only when _is_a reports that the object does not support this interface.
		throw new org.omg.CORBA.BAD_PARAM();
	}
}
