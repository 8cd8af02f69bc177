/*
 * Marshals ANDExpression, a struct whose only member is a sequence of NormalValue. type() caches
 * the struct TypeCode. read and write handle that member themselves through the OrbixWeb marshal
 * buffer, framing the elements between an array header and array_marshal(false). Each element is
 * handed to NormalValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ANDExpressionHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, ANDExpression that)
	{
		OutputStream out = any.create_output_stream ();
		// Round-trips the value through an encoded stream so the Any holds it under this struct
		// TypeCode.
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static ANDExpression extract (Any any)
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
			// Bound 0 makes normalValues an unbounded sequence.
			_members[0] = new StructMember("normalValues", ORB.init().create_sequence_tc(0, NormalValueHelper.type()), null);
			_tc = ORB.init().create_struct_tc(id (), "ANDExpression", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_ConfigTypes/ANDExpression:1.0";
	}

	public static ANDExpression read (InputStream input)
	{
		ANDExpression result = new ANDExpression ();
		// The header is read against a freshly built sequence TypeCode of NormalValue, the same
		// shape write uses, not the cached struct TypeCode.
		int _n15 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, NormalValueHelper.type()));
		result.normalValues = new NormalValue[_n15];
		for (int _i15 = 0; _i15 < _n15; _i15++)
		{
			result.normalValues[_i15] = NormalValueHelper.read(input);
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		return result;
	}

	public static void write (OutputStream output, ANDExpression value)
	{
		// normalValues must not be null; an empty array writes a header of 0 and no elements.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, NormalValueHelper.type()), value.normalValues.length);
		for (int _i16 = 0; _i16 < value.normalValues.length; _i16++)
		{
			NormalValueHelper.write(output, value.normalValues[_i16]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
	}
}
