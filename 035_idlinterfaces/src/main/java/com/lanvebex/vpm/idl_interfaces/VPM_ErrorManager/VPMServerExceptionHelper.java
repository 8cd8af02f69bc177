/*
 * Marshals VPMServerException, whose only member is error_stack, a VPMError array. On the wire the
 * exception is the repository id string, a sequence header with the count, and each VPMError
 * through VPMErrorHelper. type() builds an exception TypeCode whose single member is an unbounded
 * sequence of VPMError. For example, two errors are written as the id, a count of 2, then two
 * four-member structs.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class VPMServerExceptionHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, VPMServerException that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static VPMServerException extract (Any any)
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
			// A bound of 0 in create_sequence_tc marks the sequence as unbounded.
			_members[0] = new StructMember("error_stack", ORB.init().create_sequence_tc(0, VPMErrorHelper.type()), null);
			_tc = ORB.init().create_exception_tc(id (), "VPMServerException", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_ErrorManager/VPMServerException:1.0";
	}

	public static VPMServerException read (InputStream input)
	{
		// The repository id comes first on the wire for an exception.
		input.read_string ();
		// The id read above is discarded without comparing it to id(), so the caller must already
		// know an exception of this type is next.
		VPMServerException result = new VPMServerException ();
		// The header yields the element count, which sizes the array before each VPMError is read
		// in order.
		int _n1 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, VPMErrorHelper.type()));
		result.error_stack = new VPMError[_n1];
		for (int _i1 = 0; _i1 < _n1; _i1++)
		{
			result.error_stack[_i1] = VPMErrorHelper.read(input);
		}
		// Read and write each end the sequence with the same array_marshal(false) call, so both
		// sides follow one call sequence.
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		return result;
	}

	public static void write (OutputStream output, VPMServerException value)
	{
		output.write_string (id ());
		// error_stack must be non-null, since its length is written as the count. A null array
		// throws NullPointerException before anything else is marshalled.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, VPMErrorHelper.type()), value.error_stack.length);
		for (int _i2 = 0; _i2 < value.error_stack.length; _i2++)
		{
			VPMErrorHelper.write(output, value.error_stack[_i2]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
	}
}
