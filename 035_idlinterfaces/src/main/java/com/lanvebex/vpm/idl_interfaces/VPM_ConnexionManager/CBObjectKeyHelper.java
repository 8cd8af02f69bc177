/*
 * Marshals CBObjectKey as a struct made of a BObjectKey, written by BObjectKeyHelper, followed by
 * two strings, Connector and then State. insert hands the Any a CBObjectKeyHolder, extract rejects
 * an Any whose TypeCode is not equal to type() before decoding its stream, and read and write walk
 * the fields in one fixed order.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CBObjectKeyHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, CBObjectKey that)
	{
		any.insert_Streamable (new CBObjectKeyHolder (that));
	}

	public static CBObjectKey extract (Any any)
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
			// The nested struct's TypeCode comes from its own helper, so a change to BObjectKey's
			// members changes this TypeCode as well.
			_members[0] = new StructMember("VPMObject", com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.type(), null);
			_members[1] = new StructMember("Connector", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("State", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_tc = ORB.init().create_struct_tc(id (), "CBObjectKey", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_ConnexionManager/CBObjectKey:1.0";
	}

	public static CBObjectKey read (InputStream input)
	{
		CBObjectKey result = new CBObjectKey ();
		// The nested key is decoded first because it was written first; reading the strings before
		// it would misalign every later field.
		result.VPMObject = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.read(input);
		result.Connector = input.read_string();
		result.State = input.read_string();
		return result;
	}

	public static void write (OutputStream output, CBObjectKey value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.write(output, value.VPMObject);
		output.write_string(value.Connector);
		output.write_string(value.State);
	}
}
