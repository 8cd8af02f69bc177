/*
 * Converts AttributeIDL between its 28-member CORBA struct form and Java, on streams and in Anys.
 * type() builds the struct TypeCode once, from primitive TypeCodes, StringSeqHelper's TypeCode and
 * two inline sequences. read and write walk the same 28 members in the same order. The two
 * sequences that have no helper, nIconIndexes and values, are framed here with OrbixWeb array
 * headers. insert and extract only wrap write and read, with a TypeCode check on the way out.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class AttributeIDLHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, AttributeIDL that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// Writes the struct into a scratch stream, then read_value loads those bytes into the Any,
		// tagged with this struct's TypeCode.
		any.read_value (out.create_input_stream (), type ());
	}

	public static AttributeIDL extract (Any any)
	{
		// Only an Any whose TypeCode equals this struct's TypeCode is decoded; any other Any
		// throws BAD_TYPECODE before a single byte is read.
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		// ORB.init() with no arguments returns the singleton ORB, so every member TypeCode comes
		// from the same factory; after the first call the cached _tc is returned unchanged.
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[28];
			_members[0] = new StructMember("attributename", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("family", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("alias", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[3] = new StructMember("vpmtype", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			_members[4] = new StructMember("DBLength", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			_members[5] = new StructMember("LetterCase", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			_members[6] = new StructMember("format", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[7] = new StructMember("required", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[8] = new StructMember("visible", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[9] = new StructMember("queriable", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			// The four string-list members reuse StringSeqHelper's TypeCode, so they go on the
			// wire exactly as that helper reads and writes them.
			_members[10] = new StructMember("authorizedvalues", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.type(), null);
			_members[11] = new StructMember("helpvalues", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.type(), null);
			_members[12] = new StructMember("objectindex", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[13] = new StructMember("realtype", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[14] = new StructMember("updatable", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[15] = new StructMember("unique", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[16] = new StructMember("enabled", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[17] = new StructMember("error", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[18] = new StructMember("sensible", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			// value, values and oInternalDefaultValue are Anys, so each carries its own TypeCode
			// on the wire and the struct TypeCode does not fix what they hold.
			_members[19] = new StructMember("value", ORB.init().get_primitive_tc(TCKind.tk_any), null);
			_members[20] = new StructMember("onlyInValues", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			_members[21] = new StructMember("order", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			// nIconIndexes has no helper; read and write rebuild this same unbounded
			// short-sequence TypeCode inline for its array header.
			_members[22] = new StructMember("nIconIndexes", ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_short)), null);
			_members[23] = new StructMember("internalauthorizedvalues", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.type(), null);
			_members[24] = new StructMember("internalhelpvalues", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.type(), null);
			_members[25] = new StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_TypeCode), null);
			_members[26] = new StructMember("values", ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_any)), null);
			_members[27] = new StructMember("oInternalDefaultValue", ORB.init().get_primitive_tc(TCKind.tk_any), null);
			_tc = ORB.init().create_struct_tc(id (), "AttributeIDL", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_Attribute/AttributeIDL:1.0";
	}

	public static AttributeIDL read (InputStream input)
	{
		// The constructor fills every field with empty strings, arrays and Anys, then read
		// overwrites all 28 from the stream, so none of those defaults remain after a full read.
		AttributeIDL result = new AttributeIDL ();
		result.attributename = input.read_string();
		result.family = input.read_string();
		result.alias = input.read_string();
		result.vpmtype = input.read_short();
		result.DBLength = input.read_short();
		result.LetterCase = input.read_short();
		result.format = input.read_string();
		result.required = input.read_boolean();
		result.visible = input.read_boolean();
		result.queriable = input.read_boolean();
		result.authorizedvalues = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.read(input);
		result.helpvalues = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.read(input);
		result.objectindex = input.read_string();
		result.realtype = input.read_string();
		result.updatable = input.read_boolean();
		result.unique = input.read_boolean();
		result.enabled = input.read_boolean();
		result.error = input.read_boolean();
		result.sensible = input.read_boolean();
		result.value = input.read_any();
		result.onlyInValues = input.read_boolean();
		result.order = input.read_short();
		// The header gives the element count. Example: a stream holding {3, 7} gives _n1 = 2, a
		// short[2] and two read_short calls; the array_marshal(false) call after the loop pairs
		// with the header, as in write.
		int _n1 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_short)));
		result.nIconIndexes = new short[_n1];
		for (int _i1 = 0; _i1 < _n1; _i1++)
		{
			result.nIconIndexes[_i1] = input.read_short();
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		result.internalauthorizedvalues = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.read(input);
		result.internalhelpvalues = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.read(input);
		// The embedded TypeCode is read back exactly as it was sent; it is separate from this
		// helper's cached _tc.
		result.type = input.read_TypeCode();
		// Same pattern as nIconIndexes, but each element is a self-describing Any. A count of 0
		// leaves values as an empty array, which AttributeIDL's default-value getters then read as
		// "use value".
		int _n2 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_any)));
		result.values = new org.omg.CORBA.Any[_n2];
		for (int _i2 = 0; _i2 < _n2; _i2++)
		{
			result.values[_i2] = input.read_any();
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		result.oInternalDefaultValue = input.read_any();
		return result;
	}

	public static void write (OutputStream output, AttributeIDL value)
	{
		// Fields go out in the member order of type(); moving a line here without the same change
		// in read and type() shifts every later field on the wire.
		output.write_string(value.attributename);
		output.write_string(value.family);
		output.write_string(value.alias);
		output.write_short(value.vpmtype);
		output.write_short(value.DBLength);
		output.write_short(value.LetterCase);
		output.write_string(value.format);
		output.write_boolean(value.required);
		output.write_boolean(value.visible);
		output.write_boolean(value.queriable);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.write(output, value.authorizedvalues);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.write(output, value.helpvalues);
		output.write_string(value.objectindex);
		output.write_string(value.realtype);
		output.write_boolean(value.updatable);
		output.write_boolean(value.unique);
		output.write_boolean(value.enabled);
		output.write_boolean(value.error);
		output.write_boolean(value.sensible);
		output.write_any(value.value);
		output.write_boolean(value.onlyInValues);
		output.write_short(value.order);
		// nIconIndexes and values must not be null, because their length is read directly; the
		// constructor's empty arrays satisfy this and are sent with a count of 0.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_short)), value.nIconIndexes.length);
		for (int _i3 = 0; _i3 < value.nIconIndexes.length; _i3++)
		{
			output.write_short(value.nIconIndexes[_i3]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.write(output, value.internalauthorizedvalues);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.write(output, value.internalhelpvalues);
		// type is sent as a TypeCode value; the constructor sets it to this struct's TypeCode
		// unless the caller replaces it.
		output.write_TypeCode(value.type);
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_any)), value.values.length);
		for (int _i4 = 0; _i4 < value.values.length; _i4++)
		{
			output.write_any(value.values[_i4]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
		output.write_any(value.oInternalDefaultValue);
	}
}
