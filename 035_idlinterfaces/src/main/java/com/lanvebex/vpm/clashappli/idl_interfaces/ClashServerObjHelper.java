/*
 * Converts ClashServerObj to and from the CORBA wire form. write and read stream the marker, the
 * host name and the port in that order, and type builds and caches a struct TypeCode listing the
 * same members. insert and extract move a value through an Any by way of write and read.
 * ClashJobObjHelper relies on this class for its nested server field.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ClashServerObjHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, ClashServerObj that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static ClashServerObj extract (Any any)
	{
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[3];
			_members[0] = new StructMember("serverMarker", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[1] = new StructMember("hostName", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			// The port is an IDL long, 32 bits signed like the Java int, so any int value
			// round-trips unchanged.
			_members[2] = new StructMember("orbixPort", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_tc = ORB.init().create_struct_tc(id (), "ClashServerObj", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:idl_interfaces/ClashServerObj:1.0";
	}

	public static ClashServerObj read (InputStream input)
	{
		ClashServerObj result = new ClashServerObj ();
		result.serverMarker = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.hostName = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.orbixPort = input.read_long();
		return result;
	}

	public static void write (OutputStream output, ClashServerObj value)
	{
		// A null value throws NullPointerException at value.serverMarker before anything is
		// written.
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.serverMarker);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.hostName);
		output.write_long(value.orbixPort);
	}
}
