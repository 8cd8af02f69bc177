/*
 * Converts NlsModification structs to and from CORBA streams and Any values. tag goes through
 * NlsStringHelper, sign as a boolean, and proposedEffectivity as the nested two-level
 * NlsEffectivityValues sequence, and read takes them in that same order. type() caches a struct
 * TypeCode built from the same member helpers. insert and extract use that TypeCode to tag and
 * check what an Any holds.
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

public class NlsModificationHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsModification that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		any.read_value (out.create_input_stream (), type ());
	}

	public static NlsModification extract (Any any)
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
			_members[0] = new StructMember("tag", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[1] = new StructMember("sign", ORB.init().get_primitive_tc(TCKind.tk_boolean), null);
			// Using NlsEffectivityValuesHelper.type() here nests that alias TypeCode, along with
			// its own cached inner TypeCodes, inside this struct description.
			_members[2] = new StructMember("proposedEffectivity", NlsEffectivityValuesHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsModification", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_Config/NlsModification:1.0";
	}

	public static NlsModification read (InputStream input)
	{
		NlsModification result = new NlsModification ();
		result.tag = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.sign = input.read_boolean();
		// The effectivity rows come last; NlsEffectivityValuesHelper.read consumes an outer header
		// and then one header for each row.
		result.proposedEffectivity = NlsEffectivityValuesHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsModification value)
	{
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.tag);
		output.write_boolean(value.sign);
		NlsEffectivityValuesHelper.write(output, value.proposedEffectivity);
	}
}
