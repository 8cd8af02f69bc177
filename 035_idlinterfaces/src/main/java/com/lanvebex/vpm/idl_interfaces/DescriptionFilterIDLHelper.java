/*
 * Marshals the DescriptionFilterIDL struct: a name string followed by an inline sequence of
 * AttributeFilterIDL values. type() describes that sequence anonymously. read and write frame it
 * with the marshal buffer's header and array_marshal calls, making one AttributeFilterIDLHelper
 * call per element in between.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DescriptionFilterIDLHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, DescriptionFilterIDL that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static DescriptionFilterIDL extract (Any any)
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
			_members[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			// The description member has no named sequence helper, so its sequence TypeCode is
			// created inline here and again in read and write.
			_members[1] = new StructMember("description", ORB.init().create_sequence_tc(0, AttributeFilterIDLHelper.type()), null);
			_tc = ORB.init().create_struct_tc(id (), "DescriptionFilterIDL", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:DescriptionFilterIDL:1.0";
	}

	public static DescriptionFilterIDL read (InputStream input)
	{
		DescriptionFilterIDL result = new DescriptionFilterIDL ();
		result.name = input.read_string();
		// This sequence TypeCode is created anew on each call. The name string must already have
		// been consumed, because the count follows it on the wire.
		int _n9 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, AttributeFilterIDLHelper.type()));
		result.description = new AttributeFilterIDL[_n9];
		for (int _i9 = 0; _i9 < _n9; _i9++)
		{
			result.description[_i9] = AttributeFilterIDLHelper.read(input);
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		return result;
	}

	public static void write (OutputStream output, DescriptionFilterIDL value)
	{
		output.write_string(value.name);
		// A null description throws NullPointerException at value.description.length, after the
		// name has already been written to the stream.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, AttributeFilterIDLHelper.type()), value.description.length);
		for (int _i10 = 0; _i10 < value.description.length; _i10++)
		{
			AttributeFilterIDLHelper.write(output, value.description[_i10]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
	}
}
