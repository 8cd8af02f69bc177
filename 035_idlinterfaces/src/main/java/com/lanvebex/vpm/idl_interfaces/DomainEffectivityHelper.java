/*
 * Marshals the DomainEffectivity struct: a sequence of BasicEffectivity named be, then a domain
 * string. The sequence comes first, so read must close the array with array_marshal before it
 * reads domain. type() caches the struct TypeCode, while read and write create the anonymous
 * sequence TypeCode over BasicEffectivityHelper.type() on each call.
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

public class DomainEffectivityHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, DomainEffectivity that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static DomainEffectivity extract (Any any)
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
			StructMember[] _members = new StructMember[2];
			_members[0] = new StructMember("be", ORB.init().create_sequence_tc(0, BasicEffectivityHelper.type()), null);
			_members[1] = new StructMember("domain", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_tc = ORB.init().create_struct_tc(id (), "DomainEffectivity", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:DomainEffectivity:1.0";
	}

	public static DomainEffectivity read (InputStream input)
	{
		DomainEffectivity result = new DomainEffectivity ();
		int _n1 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, BasicEffectivityHelper.type()));
		// A header count of 0 leaves be as an empty array, not null, so callers can iterate it
		// without a null check.
		result.be = new BasicEffectivity[_n1];
		for (int _i1 = 0; _i1 < _n1; _i1++)
		{
			result.be[_i1] = BasicEffectivityHelper.read(input);
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		// domain is read only after the array_marshal call, matching write, which puts the string
		// after the last element.
		result.domain = input.read_string();
		return result;
	}

	public static void write (OutputStream output, DomainEffectivity value)
	{
		// be must be non-null, since its length becomes the header count.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, BasicEffectivityHelper.type()), value.be.length);
		for (int _i2 = 0; _i2 < value.be.length; _i2++)
		{
			BasicEffectivityHelper.write(output, value.be[_i2]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
		output.write_string(value.domain);
	}
}
