/*
 * Marshals the ENOVIA_PlugError struct as four fields in a fixed order: severity as a CORBA long,
 * the full message string, the source file string, and the source line as a long. read and write
 * walk that order, and type() builds a cached struct TypeCode with the same members. insert
 * encodes the value into a stream created by the Any and loads it back with read_value. extract
 * checks the TypeCode first.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ENOVIA_PlugErrorHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, ENOVIA_PlugError that)
	{
		OutputStream out = any.create_output_stream ();
		// write runs first so that read_value has the full encoding to load; afterwards the Any
		// holds the bytes, not the ENOVIA_PlugError object.
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static ENOVIA_PlugError extract (Any any)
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
			StructMember[] _members = new StructMember[4];
			_members[0] = new StructMember("severity", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[1] = new StructMember("full_message", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("source_file", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[3] = new StructMember("source_line", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_tc = ORB.init().create_struct_tc(id (), "ENOVIA_PlugError", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:ENOVIA_PlugErrorManager/ENOVIA_PlugError:1.0";
	}

	public static ENOVIA_PlugError read (InputStream input)
	{
		ENOVIA_PlugError result = new ENOVIA_PlugError ();
		result.severity = input.read_long();
		result.full_message = input.read_string();
		result.source_file = input.read_string();
		result.source_line = input.read_long();
		return result;
	}

	public static void write (OutputStream output, ENOVIA_PlugError value)
	{
		// A Java int maps to a CORBA long, both 32 bits, so severity and source_line pass
		// unchanged.
		output.write_long(value.severity);
		output.write_string(value.full_message);
		output.write_string(value.source_file);
		output.write_long(value.source_line);
	}
}
