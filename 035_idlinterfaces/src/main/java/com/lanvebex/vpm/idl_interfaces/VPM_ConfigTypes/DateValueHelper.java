/*
 * Marshals DateValue, a fromDate and toDate pair, each handled by DateCorbaHelper. type() caches a
 * struct TypeCode built from the two member TypeCodes. read and write move fromDate then toDate,
 * and insert and extract carry the value through an Any using that TypeCode.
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

public class DateValueHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	/**
	 * Encodes the value and loads the bytes into the Any under this TypeCode.
	 */
	public static void insert (Any any, DateValue that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	/**
	 * Throws BAD_TYPECODE unless the Any's TypeCode equals this struct's.
	 */
	public static DateValue extract (Any any)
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
			_members[0] = new StructMember("fromDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
			_members[1] = new StructMember("toDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "DateValue", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_ConfigTypes/DateValue:1.0";
	}

	/**
	 * Builds a new DateValue and fills it field by field from the stream.
	 */
	public static DateValue read (InputStream input)
	{
		DateValue result = new DateValue ();
		result.fromDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(input);
		result.toDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(input);
		return result;
	}

	/**
	 * value must not be null; fromDate is written before toDate, the order that read expects and
	 * type() declares.
	 */
	public static void write (OutputStream output, DateValue value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(output, value.fromDate);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(output, value.toDate);
	}
}
