/*
 * Moves ZoneFilter values between objects, CORBA streams and Anys, following the same insert,
 * extract, read and write pattern as the other struct helpers. On the wire the zone node comes
 * first, written by its own helper, followed by kindSelect as a 32-bit long. type() describes the
 * struct with the same two members in that order and is built only once.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ZoneFilterHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, ZoneFilter that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static ZoneFilter extract (Any any)
	{
		// Any other TypeCode raises BAD_TYPECODE before any byte is read.
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[2];
			_members[0] = new StructMember("zone", com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHelper.type(), null);
			_members[1] = new StructMember("kindSelect", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_tc = ORB.init().create_struct_tc(id (), "ZoneFilter", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:ZoneFilter:1.0";
	}

	public static ZoneFilter read (InputStream input)
	{
		ZoneFilter result = new ZoneFilter ();
		result.zone = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHelper.read(input);
		// kindSelect must be read after the zone, because write emits them in that order.
		result.kindSelect = input.read_long();
		return result;
	}

	public static void write (OutputStream output, ZoneFilter value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHelper.write(output, value.zone);
		output.write_long(value.kindSelect);
	}
}
