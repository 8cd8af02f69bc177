/*
 * Marshals the GeneralFilter struct: the Type string, then SimpleFilter as a CORBA any. insert
 * stores a GeneralFilterHolder in the Any, and extract checks the TypeCode before reading the
 * struct back.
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

public class GeneralFilterHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, GeneralFilter that)
	{
		any.insert_Streamable (new GeneralFilterHolder (that));
	}

	public static GeneralFilter extract (Any any)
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
			_members[0] = new StructMember("Type", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("SimpleFilter", ORB.init().get_primitive_tc(TCKind.tk_any), null);
			_tc = ORB.init().create_struct_tc(id (), "GeneralFilter", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:GeneralFilter:1.0";
	}

	public static GeneralFilter read (InputStream input)
	{
		GeneralFilter result = new GeneralFilter ();
		result.Type = input.read_string();
		// The Any's own TypeCode travels with its value, so the helper later used to extract
		// SimpleFilter must match that TypeCode, whatever Type says.
		result.SimpleFilter = input.read_any();
		return result;
	}

	public static void write (OutputStream output, GeneralFilter value)
	{
		output.write_string(value.Type);
		// Type goes first and SimpleFilter second, the same order as in type() and read.
		output.write_any(value.SimpleFilter);
	}
}
