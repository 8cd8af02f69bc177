/*
 * Converts jagged CNode[][] values as a sequence of sequences: an outer header with the row count,
 * then for each row its own header, its CNode structs via CNodeHelper and a closing array_marshal
 * call, and finally one closing call for the outer level. Rows may differ in length.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import IE.Iona.OrbixWeb._OrbixWeb;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals CNode[][] as the IDL sequence CNodeSeqSeq: a ulong count, then the elements.
 */
public class CNodeSeqSeqHelper
{
	private static TypeCode _type;

	public static void insert(Any any, CNode[][] value)
	{
		any.insert_Streamable(new CNodeSeqSeqHolder(value));
	}

	public static CNode[][] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "CNodeSeqSeq", ORB.init().create_sequence_tc(0, ORB.init().create_sequence_tc(0, CNodeHelper.type())));
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_ConnexionManager/CNodeSeqSeq:1.0";
	}

	public static CNode[][] read(InputStream istream)
	{
		CNode[][] value;
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new CNode[length][];
		for(int i = 0; i < length; i++)
		{
			// Each inner header is built against a fresh anonymous sequence TypeCode, created on
			// every row, rather than against the cached alias used for the outer header.
			int _n1 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(ORB.init().create_sequence_tc(0, CNodeHelper.type()));
			value[i] = new CNode[_n1];
			for (int _i1 = 0; _i1 < _n1; _i1++)
			{
				value[i][_i1] = CNodeHelper.read(istream);
			}
			_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, CNode[][] value)
	{
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			// A null row throws NullPointerException at value[i].length. Example: {{a, b}, {}}
			// writes outer header 2, inner header 2, a, b, close, inner header 0, close, and then
			// the outer close.
			_OrbixWeb.MarshalBuffer(ostream).insert_array_header(ORB.init().create_sequence_tc(0, CNodeHelper.type()), value[i].length);
			for (int _i2 = 0; _i2 < value[i].length; _i2++)
			{
				CNodeHelper.write(ostream, value[i][_i2]);
			}
			_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
