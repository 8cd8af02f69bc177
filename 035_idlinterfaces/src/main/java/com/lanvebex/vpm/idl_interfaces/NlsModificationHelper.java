/*
 * Marshals the NlsModification struct as three fields in a fixed order: a base object, an XML tree
 * string through NlsStringHelper, and an effectivity sequence. read and write keep that order. The
 * struct TypeCode built by type() is cached and used to tag and check Any values.
 */
package com.lanvebex.vpm.idl_interfaces;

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
		// The written fields are read back under type(), so the Any carries this struct's TypeCode
		// for extract.
		any.read_value (out.create_input_stream (), type ());
	}

	public static NlsModification extract (Any any)
	{
		// Only an Any whose TypeCode equals this struct's is read; anything else raises
		// BAD_TYPECODE.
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
			_members[0] = new StructMember("mod", NlsBaseObjectHelper.type(), null);
			_members[1] = new StructMember("xmlTree", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[2] = new StructMember("effectivity", com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.type(), null);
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
		return "IDL:NlsModification:1.0";
	}

	public static NlsModification read (InputStream input)
	{
		NlsModification result = new NlsModification ();
		// Fields come off the stream in the order write put them on. Swapping two lines here
		// without the same change in write and type() would misread every later field.
		result.mod = NlsBaseObjectHelper.read(input);
		result.xmlTree = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.effectivity = com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsModification value)
	{
		NlsBaseObjectHelper.write(output, value.mod);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.xmlTree);
		com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.write(output, value.effectivity);
	}
}
