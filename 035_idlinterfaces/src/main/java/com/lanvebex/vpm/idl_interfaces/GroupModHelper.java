/*
 * Converts GroupMod values to and from CORBA streams and Any values, and builds the struct
 * TypeCode that describes them. write emits the mods sequence, then groupMod, then nv, and read
 * consumes them in the same order, passing each part to ModificationHelper, BaseObjectHelper and
 * NormalValueHelper. type() and extract share the cached _tc, and insert needs type() to tell the
 * Any how to decode the bytes it has just written.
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

public class GroupModHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, GroupMod that)
	{
		// The value is marshalled into a stream taken from the Any itself and then read back under
		// type(), so the Any ends up holding the encoded members together with their TypeCode.
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static GroupMod extract (Any any)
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
			// A bound of 0 makes the sequence unbounded; read and write pass this same unaliased
			// sequence TypeCode to the array header calls.
			_members[0] = new StructMember("mods", ORB.init().create_sequence_tc(0, ModificationHelper.type()), null);
			_members[1] = new StructMember("groupMod", BaseObjectHelper.type(), null);
			_members[2] = new StructMember("nv", com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "GroupMod", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:GroupMod:1.0";
	}

	public static GroupMod read (InputStream input)
	{
		GroupMod result = new GroupMod ();
		// An empty mods array round-trips as a header count of 0 and a zero-length array; read
		// always allocates the array, so mods is never null afterwards.
		int _n5 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, ModificationHelper.type()));
		result.mods = new Modification[_n5];
		for (int _i5 = 0; _i5 < _n5; _i5++)
		{
			result.mods[_i5] = ModificationHelper.read(input);
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		result.groupMod = BaseObjectHelper.read(input);
		result.nv = com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, GroupMod value)
	{
		// value and value.mods must be non-null, since mods.length is read here before anything is
		// written.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, ModificationHelper.type()), value.mods.length);
		for (int _i6 = 0; _i6 < value.mods.length; _i6++)
		{
			ModificationHelper.write(output, value.mods[_i6]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
		BaseObjectHelper.write(output, value.groupMod);
		com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueHelper.write(output, value.nv);
	}
}
