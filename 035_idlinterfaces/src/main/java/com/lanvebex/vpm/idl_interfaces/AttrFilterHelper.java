/*
 * Marshals arrays of DescriptionFilterIDL as the aliased sequence AttrFilter, with each element
 * handled by DescriptionFilterIDLHelper. Unlike the holder-based sequence helpers, insert writes
 * the array into the Any's own stream and reads it back with the alias TypeCode. extract checks
 * that alias before calling read.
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
 * Helper of the IDL typedef AttrFilter, an attribute filter: a sequence of DescriptionFilterIDL.
 */
public class AttrFilterHelper
{
	private static TypeCode _type;

	public static void insert(Any any, DescriptionFilterIDL[] value)
	{
		OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static DescriptionFilterIDL[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "AttrFilter", ORB.init().create_sequence_tc(0, DescriptionFilterIDLHelper.type()));
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:AttrFilter:1.0";
	}

	public static DescriptionFilterIDL[] read(InputStream istream)
	{
		DescriptionFilterIDL[] value;
		// The header here uses a newly built plain sequence TypeCode, not the alias from type().
		// write does the same, so both sides of the stream agree.
		int _n11 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(ORB.init().create_sequence_tc(0, DescriptionFilterIDLHelper.type()));
		value = new DescriptionFilterIDL[_n11];
		for (int _i11 = 0; _i11 < _n11; _i11++)
		{
			value[_i11] = DescriptionFilterIDLHelper.read(istream);
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, DescriptionFilterIDL[] value)
	{
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(ORB.init().create_sequence_tc(0, DescriptionFilterIDLHelper.type()), value.length);
		// Elements go out in array order, and read fills indexes in the same order: for 3 filters,
		// indexes 0, 1 and 2 are the first, second and third on the wire.
		for (int _i12 = 0; _i12 < value.length; _i12++)
		{
			DescriptionFilterIDLHelper.write(ostream, value[_i12]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
