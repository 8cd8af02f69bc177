/*
 * Converts this package's BaseObject struct to and from the CORBA wire form. The struct has three
 * strings (name, type and info) followed by the uid octet sequence. They are read and written in
 * that order and described by a struct TypeCode that is built once and cached.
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

public class BaseObjectHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, BaseObject that)
	{
		// Unlike extract, insert does not encode the value here; it places a BaseObjectHolder in
		// the Any through insert_Streamable.
		any.insert_Streamable (new BaseObjectHolder (that));
	}

	public static BaseObject extract (Any any)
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
			StructMember[] _members = new StructMember[4];
			_members[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("info", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			// uid uses the same OctetSeq TypeCode that AttributeFilterIDLHelper uses for its UUID
			// member.
			_members[3] = new StructMember("uid", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "BaseObject", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:BaseObject:1.0";
	}

	public static BaseObject read (InputStream input)
	{
		BaseObject result = new BaseObject ();
		result.name = input.read_string();
		result.type = input.read_string();
		result.info = input.read_string();
		result.uid = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, BaseObject value)
	{
		// A null value throws NullPointerException at value.name before anything is written.
		output.write_string(value.name);
		output.write_string(value.type);
		output.write_string(value.info);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.uid);
	}
}
