/*
 * Marshals the BasicEffectivity struct: two DateCorba values, two longs, two milestone strings, a
 * SpecExpression and four more strings. type() builds the struct TypeCode once from eleven members
 * and delegates the date and SpecExpression members to their helpers. read and write walk the same
 * eleven fields in the same order, with no count or tag between them. insert copies the value into
 * the Any through a fresh output stream, and extract checks the TypeCode first.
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

public class BasicEffectivityHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, BasicEffectivity that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// The struct is written into the Any's own output stream, and read_value then loads those
		// bytes back into the Any tagged with this struct's TypeCode. The Any therefore holds
		// marshalled data, not the object reference.
		any.read_value (out.create_input_stream (), type ());
	}

	public static BasicEffectivity extract (Any any)
	{
		// Only an Any whose TypeCode equals this struct's is accepted; anything else raises
		// BAD_TYPECODE before a byte is read.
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
			_members[0] = new StructMember("startDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
			_members[1] = new StructMember("endDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
			_members[2] = new StructMember("startRange", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[3] = new StructMember("endRange", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[4] = new StructMember("startMilestone", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[5] = new StructMember("endMilestone", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[6] = new StructMember("specExpression", SpecExpressionHelper.type(), null);
			_members[7] = new StructMember("startUser", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[8] = new StructMember("endUser", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[9] = new StructMember("startSpec", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[10] = new StructMember("endSpec", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_tc = ORB.init().create_struct_tc(id (), "BasicEffectivity", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:BasicEffectivity:1.0";
	}

	public static BasicEffectivity read (InputStream input)
	{
		// Fields are read in TypeCode order. Nothing on the wire names a field, so reading one out
		// of place would shift every later field, for example reading a long where a string's
		// length sits.
		BasicEffectivity result = new BasicEffectivity ();
		result.startDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(input);
		result.endDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(input);
		result.startRange = input.read_long();
		result.endRange = input.read_long();
		result.startMilestone = input.read_string();
		result.endMilestone = input.read_string();
		result.specExpression = SpecExpressionHelper.read(input);
		result.startUser = input.read_string();
		result.endUser = input.read_string();
		result.startSpec = input.read_string();
		result.endSpec = input.read_string();
		return result;
	}

	public static void write (OutputStream output, BasicEffectivity value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(output, value.startDate);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(output, value.endDate);
		// startRange and endRange are IDL longs, so each goes out as a 32-bit Java int.
		output.write_long(value.startRange);
		output.write_long(value.endRange);
		output.write_string(value.startMilestone);
		output.write_string(value.endMilestone);
		SpecExpressionHelper.write(output, value.specExpression);
		output.write_string(value.startUser);
		output.write_string(value.endUser);
		output.write_string(value.startSpec);
		output.write_string(value.endSpec);
	}
}
