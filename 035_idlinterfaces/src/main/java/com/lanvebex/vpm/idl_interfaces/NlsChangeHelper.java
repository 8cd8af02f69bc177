/*
 * Marshals NlsChange, a struct of an IDL long id, two NlsString values and six NlsBaseObject
 * values. read, write and type() list the members in the same order, and every NlsBaseObject is
 * passed to NlsBaseObjectHelper, so its four-member layout repeats six times on the wire.
 * NlsChangeSeqHelper reads and writes these one per array element.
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

public class NlsChangeHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsChange that)
	{
		// The value is encoded into the Any's own stream and read back under type(), so the Any
		// carries the encoded members and the TypeCode that describes them.
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static NlsChange extract (Any any)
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
			StructMember[] _members = new StructMember[9];
			_members[0] = new StructMember("id", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[1] = new StructMember("operation", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[2] = new StructMember("op", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[3] = new StructMember("obj1", NlsBaseObjectHelper.type(), null);
			_members[4] = new StructMember("obj2", NlsBaseObjectHelper.type(), null);
			_members[5] = new StructMember("obj3", NlsBaseObjectHelper.type(), null);
			_members[6] = new StructMember("cv", NlsBaseObjectHelper.type(), null);
			_members[7] = new StructMember("optionalModification", NlsBaseObjectHelper.type(), null);
			_members[8] = new StructMember("optionalAction", NlsBaseObjectHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsChange", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:NlsChange:1.0";
	}

	public static NlsChange read (InputStream input)
	{
		NlsChange result = new NlsChange ();
		// Reading id first as a 32-bit long, then operation and op, leaves the stream at obj1;
		// after the six objects of four members each, 27 helper or primitive reads have been made
		// in all.
		result.id = input.read_long();
		result.operation = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.op = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.obj1 = NlsBaseObjectHelper.read(input);
		result.obj2 = NlsBaseObjectHelper.read(input);
		result.obj3 = NlsBaseObjectHelper.read(input);
		result.cv = NlsBaseObjectHelper.read(input);
		result.optionalModification = NlsBaseObjectHelper.read(input);
		result.optionalAction = NlsBaseObjectHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsChange value)
	{
		output.write_long(value.id);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.operation);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.op);
		// All six objects are written unconditionally and NlsBaseObjectHelper.write reads each
		// one's fields, so none of them may be null, whatever their names suggest.
		NlsBaseObjectHelper.write(output, value.obj1);
		NlsBaseObjectHelper.write(output, value.obj2);
		NlsBaseObjectHelper.write(output, value.obj3);
		NlsBaseObjectHelper.write(output, value.cv);
		NlsBaseObjectHelper.write(output, value.optionalModification);
		NlsBaseObjectHelper.write(output, value.optionalAction);
	}
}
