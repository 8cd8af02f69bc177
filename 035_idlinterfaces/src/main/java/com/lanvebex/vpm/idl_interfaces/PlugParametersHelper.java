/*
 * Marshals the PlugParameters struct as five fields: a plain CORBA string, then long, double and
 * string sequences through their helpers, then an inline sequence of PlugObjectId. read, write and
 * the member list in type() share that order. insert stores through PlugParametersHolder, whose
 * _type returns type(), so extract's TypeCode check matches.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PlugParametersHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, PlugParameters that)
	{
		any.insert_Streamable (new PlugParametersHolder (that));
	}

	public static PlugParameters extract (Any any)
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
			_members[0] = new StructMember("commandHeader", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			// An IDL long is 32 bits, which is why longValues is an int[] and not a long[].
			_members[1] = new StructMember("longValues", LongSeqHelper.type(), null);
			_members[2] = new StructMember("doubleValues", com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.type(), null);
			_members[3] = new StructMember("stringValues", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.type(), null);
			// The objectIds sequence has no alias of its own, so read and write repeat this
			// anonymous sequence TypeCode for their array header.
			_members[4] = new StructMember("objectIds", ORB.init().create_sequence_tc(0, PlugObjectIdHelper.type()), null);
			_tc = ORB.init().create_struct_tc(id (), "PlugParameters", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:PlugParameters:1.0";
	}

	public static PlugParameters read (InputStream input)
	{
		PlugParameters result = new PlugParameters ();
		result.commandHeader = input.read_string();
		result.longValues = LongSeqHelper.read(input);
		result.doubleValues = com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.read(input);
		result.stringValues = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.read(input);
		// The count sizes objectIds, and each id is then read as one PlugObjectId struct; a count
		// of 0 gives an empty array.
		int _n13 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, PlugObjectIdHelper.type()));
		result.objectIds = new PlugObjectId[_n13];
		for (int _i13 = 0; _i13 < _n13; _i13++)
		{
			result.objectIds[_i13] = PlugObjectIdHelper.read(input);
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		return result;
	}

	public static void write (OutputStream output, PlugParameters value)
	{
		// The header string goes out before the sequences, and read takes the fields back in the
		// same order.
		output.write_string(value.commandHeader);
		LongSeqHelper.write(output, value.longValues);
		com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.write(output, value.doubleValues);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.write(output, value.stringValues);
		// value.objectIds must be non-null, since its length is read for the header. For three ids
		// the count 3 is written, followed by three byte sequences.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, PlugObjectIdHelper.type()), value.objectIds.length);
		for (int _i14 = 0; _i14 < value.objectIds.length; _i14++)
		{
			PlugObjectIdHelper.write(output, value.objectIds[_i14]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
	}
}
