/*
 * Marshals PlugObjectId as a struct with one member, the id bytes, handled by OctetSeqHelper.
 * insert writes through write and tags the Any with the cached struct TypeCode; extract checks
 * that TypeCode before calling read.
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

public class PlugObjectIdHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, PlugObjectId that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Reloading under type() is what lets a later extract on this Any succeed.
		any.read_value (out.create_input_stream (), type ());
	}

	public static PlugObjectId extract (Any any)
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
			StructMember[] _members = new StructMember[1];
			// This is the same element helper OctetSeqSeqHelper uses, so an id takes the same
			// bytes as one inner array of an OctetSeqSeq.
			_members[0] = new StructMember("id", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "PlugObjectId", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:PlugObjectId:1.0";
	}

	public static PlugObjectId read (InputStream input)
	{
		PlugObjectId result = new PlugObjectId ();
		// The result's id is whatever OctetSeqHelper.read returns. Nothing else is read, so on the
		// stream the struct is exactly one byte sequence.
		result.id = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, PlugObjectId value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.id);
	}
}
