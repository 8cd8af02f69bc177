/*
 * Marshals the NlsGroupMod struct in a fixed order: an inline sequence of NlsModification, then a
 * base object, a normal value and an effectivity sequence, each delegated to its own helper. read,
 * write and the member list in type() walk the fields in the same order, so all three must change
 * together. insert and extract go through that same write and read, tagged with the cached struct
 * TypeCode.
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

public class NlsGroupModHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsGroupMod that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Reading back under type() lets extract's TypeCode check pass for this Any.
		any.read_value (out.create_input_stream (), type ());
	}

	public static NlsGroupMod extract (Any any)
	{
		// An Any with any other TypeCode is rejected before reading, including a struct with
		// identical members but a different repository id.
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
			_members[0] = new StructMember("mods", ORB.init().create_sequence_tc(0, NlsModificationHelper.type()), null);
			_members[1] = new StructMember("groupMod", NlsBaseObjectHelper.type(), null);
			_members[2] = new StructMember("nv", com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHelper.type(), null);
			_members[3] = new StructMember("effectivity", com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsGroupMod", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:NlsGroupMod:1.0";
	}

	public static NlsGroupMod read (InputStream input)
	{
		NlsGroupMod result = new NlsGroupMod ();
		// The mods sequence has no named alias, so a fresh anonymous sequence TypeCode is built
		// for the header on each call. Its count sizes the array, and a count of 0 yields an empty
		// array.
		int _n7 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, NlsModificationHelper.type()));
		result.mods = new NlsModification[_n7];
		for (int _i7 = 0; _i7 < _n7; _i7++)
		{
			result.mods[_i7] = NlsModificationHelper.read(input);
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		result.groupMod = NlsBaseObjectHelper.read(input);
		result.nv = com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHelper.read(input);
		result.effectivity = com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsGroupMod value)
	{
		// value.mods must be non-null, since its length is taken first; that count is what read
		// uses to size its array.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, NlsModificationHelper.type()), value.mods.length);
		for (int _i8 = 0; _i8 < value.mods.length; _i8++)
		{
			NlsModificationHelper.write(output, value.mods[_i8]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
		NlsBaseObjectHelper.write(output, value.groupMod);
		com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHelper.write(output, value.nv);
		com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.write(output, value.effectivity);
	}
}
