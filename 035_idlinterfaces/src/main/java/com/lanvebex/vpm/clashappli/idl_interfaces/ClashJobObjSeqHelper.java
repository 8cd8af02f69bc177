/*
 * Marshals arrays of ClashJobObj as the aliased sequence ClashJobObjSeq. Each element goes through
 * ClashJobObjHelper, and from there through ClashServerObjHelper for its nested server. Any
 * insertion goes through ClashJobObjSeqHolder, whose _write calls write.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals ClashJobObj[] as the IDL sequence ClashJobObjSeq: a ulong count, then the elements.
 */
public class ClashJobObjSeqHelper
{
	private static TypeCode _type;

	public static void insert(Any any, ClashJobObj[] value)
	{
		any.insert_Streamable(new ClashJobObjSeqHolder(value));
	}

	public static ClashJobObj[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "ClashJobObjSeq", ORB.init().create_sequence_tc(0, ClashJobObjHelper.type()));
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:idl_interfaces/ClashJobObjSeq:1.0";
	}

	public static ClashJobObj[] read(InputStream istream)
	{
		ClashJobObj[] value;
		// The vendor marshal buffer reads the header for this alias TypeCode and returns the count
		// that sizes the array; an empty sequence gives a zero-length array.
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new ClashJobObj[length];
		for(int i = 0; i < length; i++)
		{
			value[i] = ClashJobObjHelper.read(istream);
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, ClashJobObj[] value)
	{
		// value.length is evaluated before the header call, so a null array throws
		// NullPointerException before the header is written. A null element fails later, inside
		// ClashJobObjHelper.write.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			ClashJobObjHelper.write(ostream, value[i]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
