/*
 * Marshals NlsBasicEffectivity, an eleven-member struct of two DateCorba values, two IDL longs,
 * six NlsString values and one NlsSpecExpression. Most members come as start/end pairs, but
 * specExpression sits between the milestone pair and the user pair, so the wire order is not
 * grouped by type; read, write and type() must agree on it exactly. NlsDomainEffectivityHelper
 * carries a sequence of these, so any change here alters that layout too.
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

public class NlsBasicEffectivityHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsBasicEffectivity that)
	{
		// Encoding through the Any's own stream and reading back under type() leaves the Any
		// holding the encoded members rather than this object.
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static NlsBasicEffectivity extract (Any any)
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
			_members[0] = new StructMember("startDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
			_members[1] = new StructMember("endDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
			// tk_long is a 32-bit IDL long, matching the Java int fields and the read_long and
			// write_long calls.
			_members[2] = new StructMember("startRange", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[3] = new StructMember("endRange", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[4] = new StructMember("startMilestone", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[5] = new StructMember("endMilestone", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[6] = new StructMember("specExpression", NlsSpecExpressionHelper.type(), null);
			_members[7] = new StructMember("startUser", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[8] = new StructMember("endUser", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[9] = new StructMember("startSpec", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[10] = new StructMember("endSpec", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsBasicEffectivity", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:NlsBasicEffectivity:1.0";
	}

	public static NlsBasicEffectivity read (InputStream input)
	{
		NlsBasicEffectivity result = new NlsBasicEffectivity ();
		result.startDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(input);
		result.endDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(input);
		// The two longs are read back to back right after endDate; a value with startRange 5 and
		// endRange 10 goes out as 5 then 10, and swapping these two lines would silently exchange
		// them because both have the same type.
		result.startRange = input.read_long();
		result.endRange = input.read_long();
		result.startMilestone = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.endMilestone = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.specExpression = NlsSpecExpressionHelper.read(input);
		result.startUser = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.endUser = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.startSpec = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.endSpec = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsBasicEffectivity value)
	{
		// value must be non-null; each member is passed to its helper or written in the same order
		// read consumes it.
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(output, value.startDate);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(output, value.endDate);
		output.write_long(value.startRange);
		output.write_long(value.endRange);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.startMilestone);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.endMilestone);
		// specExpression goes between the milestones and the users, matching member 6 of type().
		NlsSpecExpressionHelper.write(output, value.specExpression);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.startUser);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.endUser);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.startSpec);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.endSpec);
	}
}
