/*
 * Converts Change arrays to and from CORBA streams and Anys as the alias ChangeSeq over an
 * unbounded sequence of Change. Each element goes through ChangeHelper between the marshal
 * buffer's header and array_marshal calls. The TypeCode is built once, on first use.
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
 * Marshals Change[] as the IDL sequence ChangeSeq: a ulong count, then the elements.
 */
public class ChangeSeqHelper
{
	private static TypeCode _type;

	public static void insert(Any any, Change[] value)
	{
		any.insert_Streamable(new ChangeSeqHolder(value));
	}

	public static Change[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "ChangeSeq", ORB.init().create_sequence_tc(0, ChangeHelper.type()));
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:ChangeSeq:1.0";
	}

	public static Change[] read(InputStream istream)
	{
		Change[] value;
		// With a header count of 2, a two-slot array is made and ChangeHelper.read runs twice,
		// each call consuming one whole nine-member Change.
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new Change[length];
		for(int i = 0; i < length; i++)
		{
			value[i] = ChangeHelper.read(istream);
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, Change[] value)
	{
		// value.length is taken as the count, so a null array throws NullPointerException before
		// anything is written.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			ChangeHelper.write(ostream, value[i]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
