/*
 * Converts an NlsXNode between its Java object and the IDL struct NlsXNode on CORBA streams and in
 * Any values. write puts the four fields out as Name, Type, Environment, then Nodes, and read
 * takes them back in that same order. Name and Nodes go through their own helpers, whose encodings
 * sit inside this one. insert wraps the value in a holder, and extract checks the TypeCode before
 * it reads.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsXNodeHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsXNode that)
	{
		any.insert_Streamable (new NlsXNodeHolder (that));
	}

	public static NlsXNode extract (Any any)
	{
		// An Any holding any other type throws BAD_TYPECODE here, so a mismatched value is never
		// read with this layout.
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[4];
			_members[0] = new StructMember("Name", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[1] = new StructMember("Type", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("Environment", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[3] = new StructMember("Nodes", NlsNodeSeqHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsXNode", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_NlsProductTypes/NlsXNode:1.0";
	}

	public static NlsXNode read (InputStream input)
	{
		NlsXNode result = new NlsXNode ();
		result.Name = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		// Type and Environment are plain IDL strings, unlike Name, which uses the NlsString
		// encoding.
		result.Type = input.read_string();
		result.Environment = input.read_string();
		result.Nodes = NlsNodeSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsXNode value)
	{
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.Name);
		output.write_string(value.Type);
		output.write_string(value.Environment);
		NlsNodeSeqHelper.write(output, value.Nodes);
	}
}
