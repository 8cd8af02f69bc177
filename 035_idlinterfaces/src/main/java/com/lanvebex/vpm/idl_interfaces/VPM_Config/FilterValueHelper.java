/*
 * Marshals FilterValue, an eleven-member struct of strings, string and NormalValue sequences, an
 * int mode, two flags and a list of DescriptionFilterIDL, and moves it in and out of Anys. type()
 * builds the struct TypeCode once from the member helpers' TypeCodes, and read and write walk the
 * members in that same order. extract checks the TypeCode before it decodes anything.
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

public class FilterValueHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, FilterValue that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static FilterValue extract (Any any)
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
			StructMember[] _members = new StructMember[11];
			_members[0] = new StructMember("COName", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("modifs", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.type(), null);
			_members[2] = new StructMember("validatedEffectivities", NormalValueSeqHelper.type(), null);
			_members[3] = new StructMember("domain", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[4] = new StructMember("mode", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[5] = new StructMember("eco_name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			// tk_long is the 32-bit CORBA integer, read and written as a Java int by read_long and
			// write_long.
			_members[6] = new StructMember("filterMode", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[7] = new StructMember("hideUnsolvedOpMode", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[8] = new StructMember("filter150Mode", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[9] = new StructMember("filterHideUnsolvedOpMode", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			// searchCriteria reuses the alias TypeCode of TYP_ListOfDescriptionFilterIDLHelper, so
			// changing that alias also changes this struct's TypeCode and what extract accepts.
			_members[10] = new StructMember("searchCriteria", com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "FilterValue", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_Config/FilterValue:1.0";
	}

	public static FilterValue read (InputStream input)
	{
		// read always gives a non-null searchCriteria, since the sequence read allocates an array
		// even for a count of 0.
		FilterValue result = new FilterValue ();
		result.COName = input.read_string();
		result.modifs = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.read(input);
		result.validatedEffectivities = NormalValueSeqHelper.read(input);
		result.domain = input.read_string();
		result.mode = input.read_string();
		result.eco_name = input.read_string();
		result.filterMode = input.read_long();
		result.hideUnsolvedOpMode = input.read_string();
		result.filter150Mode = input.read_boolean();
		result.filterHideUnsolvedOpMode = input.read_boolean();
		result.searchCriteria = com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, FilterValue value)
	{
		output.write_string(value.COName);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.write(output, value.modifs);
		NormalValueSeqHelper.write(output, value.validatedEffectivities);
		output.write_string(value.domain);
		output.write_string(value.mode);
		output.write_string(value.eco_name);
		output.write_long(value.filterMode);
		output.write_string(value.hideUnsolvedOpMode);
		output.write_boolean(value.filter150Mode);
		output.write_boolean(value.filterHideUnsolvedOpMode);
		// A null searchCriteria is sent as an empty sequence and reads back as an empty array, not
		// null. The other sequence members get no such substitution and go to their helpers as
		// they are.
		com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper.write(output, value.searchCriteria == null ? new com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL[0] : value.searchCriteria);
	}
}
