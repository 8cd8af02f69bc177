/*
 * Converts NlsNode between Java objects, CORBA streams and Any values, and supplies its ten-member
 * struct TypeCode. read, write and type() all walk the same member order. That order is UUID, Ref,
 * Name, AttributeList, ContextPropertiesList, Type, DerivedType, Level, ChildrenCount,
 * ExpandedStatus. Nested members go to their own helpers: OctetSeqHelper, NlsStringHelper,
 * NlsProductAttributeSeqHelper and expandedTypeHelper. NlsNodeHolder and NlsNodeSeqHelper call
 * read, write and type() for single nodes and for node arrays.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsNodeHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsNode that)
	{
		// Unlike the struct helpers that marshal through a scratch stream, this stores an
		// NlsNodeHolder. The Any takes its TypeCode from the holder's _type(), which is this
		// helper's type().
		any.insert_Streamable (new NlsNodeHolder (that));
	}

	public static NlsNode extract (Any any)
	{
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		// extract still reads from the Any's input stream, so it works both for values stored
		// through a holder and for values received off the wire.
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[10];
			_members[0] = new StructMember("UUID", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			_members[1] = new StructMember("Ref", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			_members[2] = new StructMember("Name", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			// AttributeList and ContextPropertiesList share the same sequence TypeCode, so each is
			// a list of name and Any pairs.
			_members[3] = new StructMember("AttributeList", NlsProductAttributeSeqHelper.type(), null);
			_members[4] = new StructMember("ContextPropertiesList", NlsProductAttributeSeqHelper.type(), null);
			_members[5] = new StructMember("Type", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[6] = new StructMember("DerivedType", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			// tk_short maps to the Java short Level, and tk_long maps to the 32-bit Java int
			// ChildrenCount.
			_members[7] = new StructMember("Level", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			_members[8] = new StructMember("ChildrenCount", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[9] = new StructMember("ExpandedStatus", expandedTypeHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsNode", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_NlsProductTypes/NlsNode:1.0";
	}

	/**
	 * Each read mirrors the write at the same position in write below. Adding a member means
	 * adding it at the same index here, in write and in type().
	 */
	public static NlsNode read (InputStream input)
	{
		NlsNode result = new NlsNode ();
		result.UUID = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		result.Ref = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		result.Name = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		// Each attribute list arrives as its own count followed by that many name and value pairs,
		// so these two reads consume variable lengths.
		result.AttributeList = NlsProductAttributeSeqHelper.read(input);
		result.ContextPropertiesList = NlsProductAttributeSeqHelper.read(input);
		result.Type = input.read_string();
		result.DerivedType = input.read_string();
		result.Level = input.read_short();
		result.ChildrenCount = input.read_long();
		result.ExpandedStatus = expandedTypeHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsNode value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.UUID);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.Ref);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.Name);
		NlsProductAttributeSeqHelper.write(output, value.AttributeList);
		NlsProductAttributeSeqHelper.write(output, value.ContextPropertiesList);
		output.write_string(value.Type);
		output.write_string(value.DerivedType);
		output.write_short(value.Level);
		output.write_long(value.ChildrenCount);
		expandedTypeHelper.write(output, value.ExpandedStatus);
	}
}
