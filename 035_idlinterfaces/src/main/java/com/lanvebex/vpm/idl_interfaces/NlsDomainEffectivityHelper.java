/*
 * Marshals NlsDomainEffectivity, a struct holding a sequence of NlsBasicEffectivity values
 * followed by an NlsString domain. The sequence is handled inline rather than through a sequence
 * helper: read and write frame it with OrbixWeb's array header and array_marshal(false), pass each
 * element to NlsBasicEffectivityHelper, and then handle domain. type() and extract share the
 * cached _tc.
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

public class NlsDomainEffectivityHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsDomainEffectivity that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static NlsDomainEffectivity extract (Any any)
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
			// The member TypeCode is an anonymous unbounded sequence, the same one read and write
			// pass to the array header calls.
			_members[0] = new StructMember("be", ORB.init().create_sequence_tc(0, NlsBasicEffectivityHelper.type()), null);
			_members[1] = new StructMember("domain", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsDomainEffectivity", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:NlsDomainEffectivity:1.0";
	}

	public static NlsDomainEffectivity read (InputStream input)
	{
		NlsDomainEffectivity result = new NlsDomainEffectivity ();
		// With a count of 2, two NlsBasicEffectivity structs of eleven members each are read
		// before domain; a count of 0 gives an empty array, not null.
		int _n3 = _OrbixWeb.MarshalBuffer(input).extract_array_header(ORB.init().create_sequence_tc(0, NlsBasicEffectivityHelper.type()));
		result.be = new NlsBasicEffectivity[_n3];
		for (int _i3 = 0; _i3 < _n3; _i3++)
		{
			result.be[_i3] = NlsBasicEffectivityHelper.read(input);
		}
		_OrbixWeb.MarshalBuffer(input).array_marshal(false);
		result.domain = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsDomainEffectivity value)
	{
		// value and value.be must be non-null, because be.length is taken before anything is
		// written.
		_OrbixWeb.MarshalBuffer(output).insert_array_header(ORB.init().create_sequence_tc(0, NlsBasicEffectivityHelper.type()), value.be.length);
		for (int _i4 = 0; _i4 < value.be.length; _i4++)
		{
			NlsBasicEffectivityHelper.write(output, value.be[_i4]);
		}
		_OrbixWeb.MarshalBuffer(output).array_marshal(false);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.domain);
	}
}
