/*
 * Converts VaultInfo values to and from CORBA streams and Anys, and describes them with a struct
 * TypeCode. read and write handle the four members in one fixed order: document, extension,
 * vaultid, transaction. The three byte arrays go through OctetSeqHelper and the extension goes as
 * a string. insert wraps the value in a VaultInfoHolder, while extract first checks the Any's
 * TypeCode against type() and only then reads from the Any's stream.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class VaultInfoHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, VaultInfo that)
	{
		// The Any keeps the holder, whose _read, _write and _type call back into this helper.
		any.insert_Streamable (new VaultInfoHolder (that));
	}

	public static VaultInfo extract (Any any)
	{
		// A mismatched TypeCode raises BAD_TYPECODE before any bytes are read.
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[4];
			_members[0] = new StructMember("document", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			_members[1] = new StructMember("extension", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("vaultid", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			_members[3] = new StructMember("transaction", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			// The struct TypeCode carries the repository id from id(), which the TypeCode
			// comparison in extract relies on.
			_tc = ORB.init().create_struct_tc(id (), "VaultInfo", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:ENOVIA_PlugDocument/VaultInfo:1.0";
	}

	public static VaultInfo read (InputStream input)
	{
		// Fields are filled in the order write emits them; swapping two reads would shift every
		// later value.
		VaultInfo result = new VaultInfo ();
		result.document = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		result.extension = input.read_string();
		result.vaultid = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		result.transaction = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, VaultInfo value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.document);
		output.write_string(value.extension);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.vaultid);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.transaction);
	}
}
