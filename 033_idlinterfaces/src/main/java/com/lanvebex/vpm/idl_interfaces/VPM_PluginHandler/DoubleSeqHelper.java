/*
 * Provides the Any, stream and TypeCode functions for DoubleSeq, an alias of an unbounded sequence
 * of IDL double. Elements are read and written one at a time with read_double and write_double,
 * between the _OrbixWeb.MarshalBuffer header calls.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals double[] as the IDL sequence DoubleSeq: a ulong count, then the elements.
 */
public class DoubleSeqHelper
{
	private static TypeCode _type;

	public static void insert(Any any, double[] value)
	{
		any.insert_Streamable(new DoubleSeqHolder(value));
	}

	public static double[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "DoubleSeq", ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_double)));
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_PluginHandler/DoubleSeq:1.0";
	}

	public static double[] read(InputStream istream)
	{
		double[] value;
		// The count from the header sizes the array; for a count of 2 the loop reads two doubles,
		// and a count of 0 gives an empty array.
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new double[length];
		for(int i = 0; i < length; i++)
		{
			value[i] = istream.read_double();
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, double[] value)
	{
		// A null array throws NullPointerException on value.length.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			ostream.write_double(value[i]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
