/*
 * Converts NlsXEffectivityValues structs to and from CORBA streams and Any values. Domain and
 * EffectivityDesc go through NlsStringHelper, then Effectivity as the two-level
 * NlsEffectivityValues sequence, and read mirrors that order. type() caches the struct TypeCode,
 * whose members are built from the same helpers. insert and extract use that TypeCode to tag and
 * verify what an Any holds.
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

public class NlsXEffectivityValuesHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsXEffectivityValues that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static NlsXEffectivityValues extract (Any any)
	{
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		// Decoding starts from the Any's own stream only after the TypeCode check above has
		// passed.
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[3];
			_members[0] = new StructMember("Domain", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[1] = new StructMember("EffectivityDesc", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[2] = new StructMember("Effectivity", NlsEffectivityValuesHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsXEffectivityValues", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_Config/NlsXEffectivityValues:1.0";
	}

	public static NlsXEffectivityValues read (InputStream input)
	{
		NlsXEffectivityValues result = new NlsXEffectivityValues ();
		result.Domain = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.EffectivityDesc = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		// Effectivity is read last, after both strings, matching write; it holds an outer count
		// and then one NlsNormalValue row per entry.
		result.Effectivity = NlsEffectivityValuesHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsXEffectivityValues value)
	{
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.Domain);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.EffectivityDesc);
		NlsEffectivityValuesHelper.write(output, value.Effectivity);
	}
}
