/*
 * Marshals ORExpression, a struct holding a sequence of ANDExpression, which in turn hold
 * sequences of NormalValue, so reading nests two levels of arrays. type() caches the struct
 * TypeCode. read and write frame the ANDExpression elements in the OrbixWeb marshal buffer between
 * an array header and array_marshal(false).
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

public class ORExpressionHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	/**
	 * Encodes, then reloads the bytes into the Any under type().
	 */
	public static void insert (Any any, ORExpression that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static ORExpression extract (Any any)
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
			// Bound 0 leaves the sequence unbounded.
			_members[0] = new StructMember("ANDExpressions", ORB.init().create_sequence_tc(0, ANDExpressionHelper.type()), null);
			_tc = ORB.init().create_struct_tc(id (), "ORExpression", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_ConfigTypes/ORExpression:1.0";
	}

	public static ORExpression read (InputStream input)
	{
		ORExpression result = new ORExpression ();
		// The header is read against a new sequence TypeCode of ANDExpression, the same shape
		// write uses; a count of 2 reads two ANDExpressions, each with its own NormalValue header.
		int _n17 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, ANDExpressionHelper.type()));
		result.ANDExpressions = new ANDExpression[_n17];
		for (int _i17 = 0; _i17 < _n17; _i17++)
		{
			result.ANDExpressions[_i17] = ANDExpressionHelper.read(input);
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		return result;
	}

	public static void write (OutputStream output, ORExpression value)
	{
		// ANDExpressions must not be null; an empty array writes a header of 0 and nothing else.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, ANDExpressionHelper.type()), value.ANDExpressions.length);
		for (int _i18 = 0; _i18 < value.ANDExpressions.length; _i18++)
		{
			ANDExpressionHelper.write(output, value.ANDExpressions[_i18]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
	}
}
