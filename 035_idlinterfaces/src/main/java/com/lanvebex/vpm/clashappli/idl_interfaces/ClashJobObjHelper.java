/*
 * Converts ClashJobObj to and from the CORBA wire form. write and read stream its three members in
 * order, using ClashServerObjHelper for the nested server and NlsStringHelper for the two strings.
 * type builds the matching struct TypeCode once and caches it. insert and extract send an Any
 * through write and read, and extract first requires an exact TypeCode match.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ClashJobObjHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, ClashJobObj that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static ClashJobObj extract (Any any)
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
			// The nested struct TypeCode comes from ClashServerObjHelper.type, so building this
			// one also builds and caches that one.
			_members[0] = new StructMember("clashServer", ClashServerObjHelper.type(), null);
			_members[1] = new StructMember("jobId", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[2] = new StructMember("user", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "ClashJobObj", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:idl_interfaces/ClashJobObj:1.0";
	}

	public static ClashJobObj read (InputStream input)
	{
		ClashJobObj result = new ClashJobObj ();
		// The server is read first because write emits it first; the stream has no field tags,
		// only position.
		result.clashServer = ClashServerObjHelper.read(input);
		result.jobId = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.user = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, ClashJobObj value)
	{
		ClashServerObjHelper.write(output, value.clashServer);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.jobId);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.user);
	}
}
