/*
 * Marshals the ENOVIA_PlugException user exception. On the wire it is the repository id string
 * followed by error_stack, an unbounded sequence of ENOVIA_PlugError entries framed by the vendor
 * array header and a closing array_marshal call. write emits the id from id(), and read skips that
 * string without checking it. Both then handle the count and each entry through
 * ENOVIA_PlugErrorHelper. type() caches an exception TypeCode with one member, and insert encodes
 * into a stream from the Any and loads it back with read_value.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ENOVIA_PlugExceptionHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, ENOVIA_PlugException that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static ENOVIA_PlugException extract (Any any)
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
			StructMember[] _members = new StructMember[1];
			_members[0] = new StructMember("error_stack", ORB.init().create_sequence_tc(0, ENOVIA_PlugErrorHelper.type()), null);
			// create_exception_tc gives the TypeCode the exception kind, even though the member
			// layout is like a struct's.
			_tc = ORB.init().create_exception_tc(id (), "ENOVIA_PlugException", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:ENOVIA_PlugErrorManager/ENOVIA_PlugException:1.0";
	}

	public static ENOVIA_PlugException read (InputStream input)
	{
		// The repository id comes first on the wire for an exception.
		input.read_string ();
		ENOVIA_PlugException result = new ENOVIA_PlugException ();
		// The sequence TypeCode is built anew on each call, here and in write, rather than taken
		// from the cache; it matches the member TypeCode in type(). The returned count sizes
		// error_stack, and 0 gives an empty stack.
		int _n3 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, ENOVIA_PlugErrorHelper.type()));
		result.error_stack = new ENOVIA_PlugError[_n3];
		for (int _i3 = 0; _i3 < _n3; _i3++)
		{
			result.error_stack[_i3] = ENOVIA_PlugErrorHelper.read(input);
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		return result;
	}

	public static void write (OutputStream output, ENOVIA_PlugException value)
	{
		// The id goes first because read discards one string before the sequence; dropping it on
		// either side would misread the count.
		output.write_string (id ());
		// A null error_stack throws NullPointerException here, after the id string has already
		// been written.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, ENOVIA_PlugErrorHelper.type()), value.error_stack.length);
		for (int _i4 = 0; _i4 < value.error_stack.length; _i4++)
		{
			ENOVIA_PlugErrorHelper.write(output, value.error_stack[_i4]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
	}
}
