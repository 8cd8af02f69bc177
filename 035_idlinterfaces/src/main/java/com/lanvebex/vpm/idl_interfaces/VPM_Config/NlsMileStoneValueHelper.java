/*
 * Converts NlsMileStoneValue structs to and from CORBA streams and Any values. Name and nlsRep
 * travel through NlsStringHelper, the date and range through the VPM_ConfigTypes helpers, and type
 * as a short, and read mirrors the order of write. type() builds and caches the matching struct
 * TypeCode under its own repository id. extract checks that TypeCode before reading, so values in
 * the plain MileStoneValue form are rejected.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsMileStoneValueHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsMileStoneValue that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Encoding through a stream that the Any provides and reading it back with type() gives
		// the Any both the data and its TypeCode in one step.
		any.read_value (out.create_input_stream (), type ());
	}

	public static NlsMileStoneValue extract (Any any)
	{
		// A mismatch throws BAD_TYPECODE before any bytes are read, so a wrongly typed Any is
		// never partly decoded.
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[5];
			_members[0] = new StructMember("Name", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[1] = new StructMember("nlsRep", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[2] = new StructMember("optionalDate", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.type(), null);
			_members[3] = new StructMember("optionalRange", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.type(), null);
			_members[4] = new StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsMileStoneValue", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_Config/NlsMileStoneValue:1.0";
	}

	public static NlsMileStoneValue read (InputStream input)
	{
		NlsMileStoneValue result = new NlsMileStoneValue ();
		result.Name = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.nlsRep = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.optionalDate = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.read(input);
		result.optionalRange = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.read(input);
		// type is read last as a short, matching the final write_short and the fifth TypeCode
		// member.
		result.type = input.read_short();
		return result;
	}

	public static void write (OutputStream output, NlsMileStoneValue value)
	{
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.Name);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.nlsRep);
		com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.write(output, value.optionalDate);
		com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.write(output, value.optionalRange);
		output.write_short(value.type);
	}
}
