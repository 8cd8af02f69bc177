/*
 * Marshals RepData[] as the alias RepDataSeq, built over a sequence of RepDataHelper.type(). Each
 * element goes through RepDataHelper, which reads and writes no bytes, so only the count carries
 * data. For example, a count of 3 reads back as three new, empty RepData objects.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals RepData[] as the IDL sequence RepDataSeq: a ulong count, then the elements.
 */
public class RepDataSeqHelper
{
	private static TypeCode _type;

	public static void insert(Any any, RepData[] value)
	{
		// Unlike DoubleSeqHelper, insert stores the array through a holder instead of copying it
		// through a scratch stream.
		any.insert_Streamable(new RepDataSeqHolder(value));
	}

	public static RepData[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		// The element TypeCode comes from RepDataHelper, so this TypeCode depends on that struct's
		// layout.
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "RepDataSeq", ORB.init().create_sequence_tc(0, RepDataHelper.type()));
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:ENOVIA_PlugDocument/RepDataSeq:1.0";
	}

	public static RepData[] read(InputStream istream)
	{
		RepData[] value;
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new RepData[length];
		for(int i = 0; i < length; i++)
		{
			// Each element is a new RepData, because RepDataHelper.read builds one without
			// consuming input.
			value[i] = RepDataHelper.read(istream);
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, RepData[] value)
	{
		// value must not be null, because value.length is read here.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			RepDataHelper.write(ostream, value[i]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
