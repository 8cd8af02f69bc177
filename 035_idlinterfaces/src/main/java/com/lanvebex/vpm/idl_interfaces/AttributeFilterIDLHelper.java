/*
 * Converts AttributeFilterIDL to and from the CORBA wire form. write and read stream five members
 * in a fixed order: an attribute struct, an operator string, a sequence of operand strings, a
 * short and an octet sequence. Each member goes through its own helper or a primitive stream call.
 * type builds and caches a struct TypeCode with the same members. insert and extract move a value
 * through an Any by way of write and read, extract after a TypeCode check.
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

public class AttributeFilterIDLHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, AttributeFilterIDL that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static AttributeFilterIDL extract (Any any)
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
			StructMember[] _members = new StructMember[5];
			_members[0] = new StructMember("filterAttribute", com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper.type(), null);
			_members[1] = new StructMember("filterOperator", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("listOfOperand", com.lanvebex.catweb.base.util.NLSStringSeqHelper.type(), null);
			// line is an IDL short, 16 bits signed, so the range from -32768 to 32767 matches the
			// Java short field exactly.
			_members[3] = new StructMember("line", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			_members[4] = new StructMember("UUID", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "AttributeFilterIDL", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:AttributeFilterIDL:1.0";
	}

	public static AttributeFilterIDL read (InputStream input)
	{
		AttributeFilterIDL result = new AttributeFilterIDL ();
		result.filterAttribute = com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper.read(input);
		// Each member is read in the order write emits it; moving one call breaks the decoding of
		// every member after it.
		result.filterOperator = input.read_string();
		result.listOfOperand = com.lanvebex.catweb.base.util.NLSStringSeqHelper.read(input);
		result.line = input.read_short();
		result.UUID = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, AttributeFilterIDL value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper.write(output, value.filterAttribute);
		output.write_string(value.filterOperator);
		com.lanvebex.catweb.base.util.NLSStringSeqHelper.write(output, value.listOfOperand);
		output.write_short(value.line);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.UUID);
	}
}
