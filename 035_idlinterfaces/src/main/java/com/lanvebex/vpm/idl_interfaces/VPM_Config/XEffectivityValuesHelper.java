/*
 * Marshals the XEffectivityValues struct as two strings followed by an EffectivityValues, which is
 * handed to its own helper. type() builds the struct TypeCode once and caches it in _tc. insert
 * and extract pass the value through an Any, writing and reading in the same member order that
 * type() declares.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class XEffectivityValuesHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	/**
	 * Encodes the struct into a stream taken from the Any, then loads those bytes back into the
	 * Any under this struct TypeCode, so the Any's contents come from the encoded form.
	 */
	public static void insert (Any any, XEffectivityValues that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	/**
	 * Throws BAD_TYPECODE unless the Any carries exactly this struct TypeCode.
	 */
	public static XEffectivityValues extract (Any any)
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
			StructMember[] _members = new StructMember[3];
			_members[0] = new StructMember("Domain", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("EffectivityDesc", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("Effectivity", EffectivityValuesHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "XEffectivityValues", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_Config/XEffectivityValues:1.0";
	}

	public static XEffectivityValues read (InputStream input)
	{
		XEffectivityValues result = new XEffectivityValues ();
		result.Domain = input.read_string();
		result.EffectivityDesc = input.read_string();
		result.Effectivity = EffectivityValuesHelper.read(input);
		return result;
	}

	/**
	 * The order Domain, EffectivityDesc, Effectivity must stay identical to read's, since the
	 * stream carries no field names.
	 */
	public static void write (OutputStream output, XEffectivityValues value)
	{
		output.write_string(value.Domain);
		output.write_string(value.EffectivityDesc);
		EffectivityValuesHelper.write(output, value.Effectivity);
	}
}
