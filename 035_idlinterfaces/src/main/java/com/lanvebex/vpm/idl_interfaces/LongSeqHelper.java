/*
 * Reads and writes Java int arrays through OrbixWeb's marshal buffer for the LongSeq alias, whose
 * TypeCode wraps an unbounded sequence of IDL longs and is built once and cached in _type. read
 * and write bracket the element loop with the same header and array_marshal(false) calls, so the
 * two sides stay aligned.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals int[] as the IDL sequence<long> LongSeq.
 */
public class LongSeqHelper
{
	private static TypeCode _type;

	public static void insert(Any any, int[] value)
	{
		any.insert_Streamable(new LongSeqHolder(value));
	}

	public static int[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "LongSeq", ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_long)));
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:LongSeq:1.0";
	}

	public static int[] read(InputStream istream)
	{
		int[] value;
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new int[length];
		for(int i = 0; i < length; i++)
		{
			// IDL long maps to Java int, so each element is one read_long; for {7, -1} write emits
			// a count of 2 then 7 and -1, and read rebuilds a two-element array.
			value[i] = istream.read_long();
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, int[] value)
	{
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			ostream.write_long(value[i]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
