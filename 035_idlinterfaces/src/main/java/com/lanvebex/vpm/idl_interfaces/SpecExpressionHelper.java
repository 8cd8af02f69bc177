/*
 * Marshals SpecExpression as a plain CORBA string, a 16-bit short and another plain string, in
 * that order for both read and write. The struct TypeCode from type() is cached, tags Any values
 * in insert and is checked in extract.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class SpecExpressionHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, SpecExpression that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Reloading under type() lets extract accept this Any.
		any.read_value (out.create_input_stream (), type ());
	}

	public static SpecExpression extract (Any any)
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
			_members[0] = new StructMember("sharedDomain", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("sharedPosition", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			// These are plain string TypeCodes, unlike the NlsStringHelper members in
			// NlsSpecExpressionHelper, so the TypeCodes of the two structs are not equal.
			_members[2] = new StructMember("expression", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_tc = ORB.init().create_struct_tc(id (), "SpecExpression", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:SpecExpression:1.0";
	}

	public static SpecExpression read (InputStream input)
	{
		SpecExpression result = new SpecExpression ();
		result.sharedDomain = input.read_string();
		// sharedPosition sits between the strings; moving it in read, write or the member list
		// alone would shift every byte after it.
		result.sharedPosition = input.read_short();
		result.expression = input.read_string();
		return result;
	}

	public static void write (OutputStream output, SpecExpression value)
	{
		output.write_string(value.sharedDomain);
		output.write_short(value.sharedPosition);
		output.write_string(value.expression);
	}
}
