/*
 * Moves VolumeFilter values between Java objects, CORBA streams and Anys, and builds the struct
 * TypeCode that describes them. insert writes the value to a fresh output stream and has the Any
 * read it back under type(); extract checks the Any's TypeCode before reading. read and write
 * handle the six fields in one fixed order and hand the object key and the double sequence to
 * their own helpers. type() lists the members in that same order, so the TypeCode and the wire
 * layout agree.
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

public class VolumeFilterHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, VolumeFilter that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Reading the written bytes back under type() stores both the value and its TypeCode in
		// the Any, so extract can later check the type.
		any.read_value (out.create_input_stream (), type ());
	}

	public static VolumeFilter extract (Any any)
	{
		// Any other TypeCode raises BAD_TYPECODE before a single byte is read, so a mismatched Any
		// is never decoded as a VolumeFilter.
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[6];
			_members[0] = new StructMember("part_object", com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.type(), null);
			_members[1] = new StructMember("kindSelect", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[2] = new StructMember("clearence", ORB.init().get_primitive_tc(TCKind.tk_double), null);
			_members[3] = new StructMember("accurate", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[4] = new StructMember("iFilterMode", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[5] = new StructMember("dBBVolume", com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "VolumeFilter", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VolumeFilter:1.0";
	}

	public static VolumeFilter read (InputStream input)
	{
		VolumeFilter result = new VolumeFilter ();
		result.part_object = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.read(input);
		result.kindSelect = input.read_long();
		result.clearence = input.read_double();
		result.accurate = input.read_boolean();
		result.iFilterMode = input.read_long();
		// Fields are read in exactly the order write emits them. Reordering either side shifts
		// every later field: for example, kindSelect would be read from the bytes of the double.
		result.dBBVolume = com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, VolumeFilter value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.write(output, value.part_object);
		output.write_long(value.kindSelect);
		output.write_double(value.clearence);
		output.write_boolean(value.accurate);
		output.write_long(value.iFilterMode);
		com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.write(output, value.dBBVolume);
	}
}
