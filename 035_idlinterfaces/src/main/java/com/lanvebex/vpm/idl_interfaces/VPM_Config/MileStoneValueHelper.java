/*
 * Converts MileStoneValue structs to and from CORBA streams and Any values. write puts Name and
 * nlsRep out as strings, then the date and range through the VPM_ConfigTypes helpers, then type as
 * a short. read takes the fields back in that same order, so read, write and type() must change
 * together. insert and extract wrap these stream calls around an Any, and both rely on the struct
 * TypeCode that type() builds once and caches.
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

public class MileStoneValueHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, MileStoneValue that)
	{
		// The value is marshalled into a stream that the Any itself provides, then read back into
		// the Any together with the struct TypeCode, so the Any holds the encoded form and its
		// type in one step.
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static MileStoneValue extract (Any any)
	{
		// TypeCode.equal compares the whole description, so an Any holding an NlsMileStoneValue
		// fails here with BAD_TYPECODE because its TypeCode carries a different repository id.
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
			_members[0] = new StructMember("Name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("nlsRep", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("optionalDate", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.type(), null);
			_members[3] = new StructMember("optionalRange", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.type(), null);
			_members[4] = new StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			_tc = ORB.init().create_struct_tc(id (), "MileStoneValue", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_Config/MileStoneValue:1.0";
	}

	public static MileStoneValue read (InputStream input)
	{
		MileStoneValue result = new MileStoneValue ();
		result.Name = input.read_string();
		result.nlsRep = input.read_string();
		result.optionalDate = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.read(input);
		result.optionalRange = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.read(input);
		result.type = input.read_short();
		return result;
	}

	public static void write (OutputStream output, MileStoneValue value)
	{
		output.write_string(value.Name);
		output.write_string(value.nlsRep);
		com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueHelper.write(output, value.optionalDate);
		com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueHelper.write(output, value.optionalRange);
		output.write_short(value.type);
	}
}
