/*
 * Marshals NormalValue as its three optional unions in a fixed order, handing each to its own
 * helper. type() caches a struct TypeCode assembled from the three member TypeCodes. insert and
 * extract pass the value through an Any under that TypeCode.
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

public class NormalValueHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	/**
	 * Encodes into a stream from the Any and loads the bytes back under type().
	 */
	public static void insert (Any any, NormalValue that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	/**
	 * Throws BAD_TYPECODE unless the Any carries this exact TypeCode.
	 */
	public static NormalValue extract (Any any)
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
			_members[0] = new StructMember("optionalDate", OptionalDateValueHelper.type(), null);
			_members[1] = new StructMember("optionalRange", OptionalRangeValueHelper.type(), null);
			_members[2] = new StructMember("optionalSpec", OptionalSpecValueHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NormalValue", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_ConfigTypes/NormalValue:1.0";
	}

	/**
	 * Each member union is decoded by its helper in declaration order: date, range, then spec.
	 */
	public static NormalValue read (InputStream input)
	{
		NormalValue result = new NormalValue ();
		result.optionalDate = OptionalDateValueHelper.read(input);
		result.optionalRange = OptionalRangeValueHelper.read(input);
		result.optionalSpec = OptionalSpecValueHelper.read(input);
		return result;
	}

	/**
	 * value must not be null, and the order must stay identical to read's, since the stream has no
	 * field tags.
	 */
	public static void write (OutputStream output, NormalValue value)
	{
		OptionalDateValueHelper.write(output, value.optionalDate);
		OptionalRangeValueHelper.write(output, value.optionalRange);
		OptionalSpecValueHelper.write(output, value.optionalSpec);
	}
}
