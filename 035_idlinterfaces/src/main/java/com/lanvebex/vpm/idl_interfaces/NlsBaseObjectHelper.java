/*
 * Marshals NlsBaseObject, a four-member struct of three NlsString values (name, type, info)
 * followed by the octet sequence uid. read and write walk the members in exactly that order and
 * type() records the same order, so all three must change together. NlsChangeHelper writes six of
 * these per change and NlsBaseObjectSeqHelper writes one per element, so a layout change here
 * alters both of their encodings.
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

public class NlsBaseObjectHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, NlsBaseObject that)
	{
		// Unlike the other struct helpers in this package, insert does not encode at once: it
		// wraps the value in an NlsBaseObjectHolder, whose constructor keeps the reference to the
		// caller's object.
		any.insert_Streamable (new NlsBaseObjectHolder (that));
	}

	public static NlsBaseObject extract (Any any)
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
			StructMember[] _members = new StructMember[4];
			_members[0] = new StructMember("name", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[1] = new StructMember("type", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[2] = new StructMember("info", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			// uid uses the shared octet sequence TypeCode from VPM_OrbixTypes, so its encoding is
			// decided entirely by OctetSeqHelper.
			_members[3] = new StructMember("uid", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "NlsBaseObject", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:NlsBaseObject:1.0";
	}

	public static NlsBaseObject read (InputStream input)
	{
		NlsBaseObject result = new NlsBaseObject ();
		result.name = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.type = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.info = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.uid = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, NlsBaseObject value)
	{
		// value must be non-null because its fields are read directly; each field goes to its
		// helper in the order read consumes it.
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.name);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.type);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.info);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.write(output, value.uid);
	}
}
