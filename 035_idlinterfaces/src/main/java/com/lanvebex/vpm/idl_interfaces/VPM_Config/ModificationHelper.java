/*
 * Converts Modification structs to and from CORBA streams and Any values. The fields go on the
 * wire as the tag string, then the sign boolean, then proposedEffectivity through
 * EffectivityValuesHelper, and read consumes them in that order. type() describes the same three
 * members and is cached after the first call. insert and extract build on write, read and that
 * TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ModificationHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, Modification that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Reading the encoded bytes back with type() leaves the Any holding a typed, marshalled
		// copy of the struct.
		any.read_value (out.create_input_stream (), type ());
	}

	public static Modification extract (Any any)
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
			_members[0] = new StructMember("tag", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("sign", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[2] = new StructMember("proposedEffectivity", EffectivityValuesHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "Modification", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_Config/Modification:1.0";
	}

	public static Modification read (InputStream input)
	{
		Modification result = new Modification ();
		result.tag = input.read_string();
		result.sign = input.read_boolean();
		// proposedEffectivity is read last to mirror write; swapping any two reads would misparse
		// every field after them.
		result.proposedEffectivity = EffectivityValuesHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, Modification value)
	{
		output.write_string(value.tag);
		output.write_boolean(value.sign);
		EffectivityValuesHelper.write(output, value.proposedEffectivity);
	}
}
