/*
 * Marshals ENOVIA_PlugInOctSeq, a struct with a single octet sequence member. read and write just
 * delegate that member to OctetSeqHelper, so its wire bytes equal those of a bare octet sequence.
 * Only the TypeCode, built once and cached, marks it as a struct. insert encodes into a stream
 * from the Any and reloads it with read_value, and extract compares TypeCodes before reading.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ENOVIA_PlugInOctSeqHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, ENOVIA_PlugInOctSeq that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static ENOVIA_PlugInOctSeq extract (Any any)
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
			StructMember[] _members = new StructMember[1];
			_members[0] = new StructMember("octetValues", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			// The struct TypeCode is what sets this apart from a plain octet sequence in an Any,
			// so extract rejects an Any holding the bare sequence.
			_tc = ORB.init().create_struct_tc(id (), "ENOVIA_PlugInOctSeq", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:ENOVIA_PlugInCommunication/ENOVIA_PlugInOctSeq:1.0";
	}

	public static ENOVIA_PlugInOctSeq read (InputStream input)
	{
		// A new wrapper is built on each read; ENOVIA_PlugInBufferHelper calls this once per
		// octetSeqTab element.
		ENOVIA_PlugInOctSeq result = new ENOVIA_PlugInOctSeq ();
		result.octetValues = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, ENOVIA_PlugInOctSeq value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.octetValues);
	}
}
