/*
 * Marshals NlsSpecExpression as two strings written through NlsStringHelper, with a 16-bit
 * position between them. It has the same shape as SpecExpressionHelper, but its string members use
 * NlsStringHelper's TypeCode and its repository id differs, so an Any made by one helper fails the
 * other's extract.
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

public class NlsSpecExpressionHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsSpecExpression that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Tagging the Any with type() here is what lets extract accept it later.
		any.read_value (out.create_input_stream (), type ());
	}

	public static NlsSpecExpression extract (Any any)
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
			_members[0] = new StructMember("sharedDomain", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			// Matches the Java short field and write_short: 16 bits, from -32768 to 32767.
			_members[1] = new StructMember("sharedPosition", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			_members[2] = new StructMember("expression", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsSpecExpression", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:NlsSpecExpression:1.0";
	}

	public static NlsSpecExpression read (InputStream input)
	{
		NlsSpecExpression result = new NlsSpecExpression ();
		result.sharedDomain = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		// The short sits between the two strings. read, write and the member list must keep it in
		// the middle, or the second string would be parsed from the wrong bytes.
		result.sharedPosition = input.read_short();
		result.expression = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsSpecExpression value)
	{
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.sharedDomain);
		output.write_short(value.sharedPosition);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.expression);
	}
}
