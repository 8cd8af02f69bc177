/*
 * Converts RangeValue to and from CORBA streams and Any values as a struct of two longs. insert
 * writes the value into a scratch output stream and reads it back into the Any under type();
 * extract refuses any Any whose TypeCode is not equal to type(). type() builds its TypeCode once
 * and caches it in a static field.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RangeValueHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, RangeValue that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static RangeValue extract (Any any)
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
			StructMember[] _members = new StructMember[2];
			_members[0] = new StructMember("fromRank", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[1] = new StructMember("toRank", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_tc = ORB.init().create_struct_tc(id (), "RangeValue", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_ConfigTypes/RangeValue:1.0";
	}

	public static RangeValue read (InputStream input)
	{
		RangeValue result = new RangeValue ();
		result.fromRank = input.read_long();
		result.toRank = input.read_long();
		return result;
	}

	public static void write (OutputStream output, RangeValue value)
	{
		// Field order is the wire order: {fromRank=2, toRank=5} goes out as the long 2 and then
		// the long 5, and read() restores them in that same order.
		output.write_long(value.fromRank);
		output.write_long(value.toRank);
	}
}
