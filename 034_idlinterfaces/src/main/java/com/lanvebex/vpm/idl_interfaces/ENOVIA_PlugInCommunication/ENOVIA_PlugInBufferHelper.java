/*
 * Marshals the ENOVIA_PlugInBuffer struct: a command header string followed by four tables of
 * longs, doubles, strings and octet-sequence wrappers. The first three tables go through their own
 * sequence helpers from other packages. octetSeqTab is framed inline with the vendor array header,
 * its elements written by ENOVIA_PlugInOctSeqHelper, and closed with array_marshal. read and write
 * follow the member order of the cached struct TypeCode. insert goes through
 * ENOVIA_PlugInBufferHolder, and extract checks the TypeCode before reading.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ENOVIA_PlugInBufferHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, ENOVIA_PlugInBuffer that)
	{
		any.insert_Streamable (new ENOVIA_PlugInBufferHolder (that));
	}

	public static ENOVIA_PlugInBuffer extract (Any any)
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
			// Each table's TypeCode comes from the same helper that read and write use for it. The
			// strings use the StringSeqHelper in VPM_OrbixTypes, and the doubles use
			// DoubleSeqHelper from VPM_PluginHandler, so changing a table's helper means changing
			// it in all three places.
			_members[1] = new StructMember("longTab", com.lanvebex.vpm.idl_interfaces.LongSeqHelper.type(), null);
			_members[2] = new StructMember("doubleTab", com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.type(), null);
			_members[3] = new StructMember("stringTab", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.type(), null);
			// octetSeqTab has no alias helper, so its sequence TypeCode is built inline here and
			// again in read and write.
			_members[4] = new StructMember("octetSeqTab", ORB.init().create_sequence_tc(0, ENOVIA_PlugInOctSeqHelper.type()), null);
			_tc = ORB.init().create_struct_tc(id (), "ENOVIA_PlugInBuffer", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:ENOVIA_PlugInCommunication/ENOVIA_PlugInBuffer:1.0";
	}

	public static ENOVIA_PlugInBuffer read (InputStream input)
	{
		ENOVIA_PlugInBuffer result = new ENOVIA_PlugInBuffer ();
		result.commandHeader = input.read_string();
		result.longTab = com.lanvebex.vpm.idl_interfaces.LongSeqHelper.read(input);
		result.doubleTab = com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.read(input);
		result.stringTab = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.read(input);
		// The count from the header sizes octetSeqTab; each element is one wrapped octet sequence,
		// so a count of 2 reads two ENOVIA_PlugInOctSeq structs.
		int _n5 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, ENOVIA_PlugInOctSeqHelper.type()));
		result.octetSeqTab = new ENOVIA_PlugInOctSeq[_n5];
		for (int _i5 = 0; _i5 < _n5; _i5++)
		{
			result.octetSeqTab[_i5] = ENOVIA_PlugInOctSeqHelper.read(input);
		}
		// Closes the octetSeqTab framing and pairs with the header call above, as in write.
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		return result;
	}

	public static void write (OutputStream output, ENOVIA_PlugInBuffer value)
	{
		// Same order as read: the header string, the three helper-marshalled tables, then
		// octetSeqTab.
		output.write_string(value.commandHeader);
		com.lanvebex.vpm.idl_interfaces.LongSeqHelper.write(output, value.longTab);
		com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.DoubleSeqHelper.write(output, value.doubleTab);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.write(output, value.stringTab);
		// A null octetSeqTab throws NullPointerException here, after the first four members are
		// already in the stream.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, ENOVIA_PlugInOctSeqHelper.type()), value.octetSeqTab.length);
		for (int _i6 = 0; _i6 < value.octetSeqTab.length; _i6++)
		{
			ENOVIA_PlugInOctSeqHelper.write(output, value.octetSeqTab[_i6]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
	}
}
