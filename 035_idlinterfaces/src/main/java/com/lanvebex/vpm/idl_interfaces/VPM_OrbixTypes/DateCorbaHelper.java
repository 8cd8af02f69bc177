/*
 * Converts a DateCorba between its Java object and the IDL struct DateCorba on CORBA streams and
 * in Any values. The struct holds six IDL longs: year, month, day, hour, min and sec. They are
 * written and read in that order with no other framing. Values are copied as they are, and nothing
 * checks that a month or an hour is in range. Unlike the holder-based helpers, insert marshals the
 * value into the Any at once.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DateCorbaHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, DateCorba that)
	{
		// The value is marshalled into a stream made by the Any, and read_value then loads those
		// bytes under type(). The Any therefore ends up holding the struct data and its TypeCode,
		// not a holder.
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static DateCorba extract (Any any)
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
			StructMember[] _members = new StructMember[6];
			_members[0] = new StructMember("year", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[1] = new StructMember("month", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[2] = new StructMember("day", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[3] = new StructMember("hour", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[4] = new StructMember("min", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[5] = new StructMember("sec", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_tc = ORB.init().create_struct_tc(id (), "DateCorba", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_OrbixTypes/DateCorba:1.0";
	}

	public static DateCorba read (InputStream input)
	{
		DateCorba result = new DateCorba ();
		// Each field is one read_long, matching write field by field. For example, a struct with
		// hour 13 and min 5 has 13 and 5 as its fourth and fifth longs.
		result.year = input.read_long();
		result.month = input.read_long();
		result.day = input.read_long();
		result.hour = input.read_long();
		result.min = input.read_long();
		result.sec = input.read_long();
		return result;
	}

	public static void write (OutputStream output, DateCorba value)
	{
		output.write_long(value.year);
		output.write_long(value.month);
		output.write_long(value.day);
		output.write_long(value.hour);
		output.write_long(value.min);
		output.write_long(value.sec);
	}
}
