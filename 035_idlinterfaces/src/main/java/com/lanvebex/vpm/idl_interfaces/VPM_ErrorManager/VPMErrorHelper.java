/*
 * Converts VPMError between Java objects, CORBA streams and Any values, and supplies its struct
 * TypeCode. read and write handle the four members in the order severity, full_message,
 * source_file, source_line. type() builds the TypeCode in that same order. insert and extract go
 * through write, read and type(). VPMServerExceptionHelper uses read, write and type() for each
 * entry of an error stack.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class VPMErrorHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, VPMError that)
	{
		// Marshals the value into a scratch stream, then loads it into the Any tagged with this
		// struct's TypeCode.
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static VPMError extract (Any any)
	{
		// An Any whose TypeCode differs is rejected before any bytes are read.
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
			// tk_short matches the Java short field severity, and tk_long at member 3 is the
			// 32-bit Java int source_line.
			_members[0] = new StructMember("severity", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			_members[1] = new StructMember("full_message", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[2] = new StructMember("source_file", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[3] = new StructMember("source_line", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_tc = ORB.init().create_struct_tc(id (), "VPMError", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_ErrorManager/VPMError:1.0";
	}

	/**
	 * Reads the members in the order write sends them. Swapping any two would misread every later
	 * byte.
	 */
	public static VPMError read (InputStream input)
	{
		VPMError result = new VPMError ();
		result.severity = input.read_short();
		result.full_message = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.source_file = input.read_string();
		result.source_line = input.read_long();
		return result;
	}

	public static void write (OutputStream output, VPMError value)
	{
		output.write_short(value.severity);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.full_message);
		output.write_string(value.source_file);
		output.write_long(value.source_line);
	}
}
