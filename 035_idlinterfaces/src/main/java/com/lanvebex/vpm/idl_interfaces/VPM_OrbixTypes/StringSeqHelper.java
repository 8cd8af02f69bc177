/*
 * Moves String arrays across CORBA streams and Any values as the aliased sequence<string>
 * StringSeq. write sends a header with the length, each string through write_string, then
 * array_marshal(false). read sizes a new array from the header and reads the strings back in the
 * same order. StringMatrixHelper uses this class for every row, so a change here also changes the
 * matrix encoding.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals String[] as the IDL sequence<string> StringSeq: a ulong count, then the strings.
 */
public class StringSeqHelper
{
	private static TypeCode _type;

	public static void insert(Any any, String[] value)
	{
		any.insert_Streamable(new StringSeqHolder(value));
	}

	public static String[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "StringSeq", ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_string)));
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_OrbixTypes/StringSeq:1.0";
	}

	public static String[] read(InputStream istream)
	{
		String[] value;
		// The header count sets the array size, so a count of zero gives an empty array.
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new String[length];
		for(int i = 0; i < length; i++)
		{
			value[i] = istream.read_string();
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, String[] value)
	{
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			// Strings are written in index order, which is the order read fills them back in.
			ostream.write_string(value[i]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
