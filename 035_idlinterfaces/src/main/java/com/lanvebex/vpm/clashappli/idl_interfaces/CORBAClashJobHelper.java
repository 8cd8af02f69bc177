/*
 * Converts a CORBAClashJob struct to and from the CORBA wire form. write and read move its six
 * fields through a stream in a fixed order, and type builds the matching struct TypeCode once and
 * caches it. insert and extract put a value into an Any or take one out, extract only after a
 * TypeCode check. Both Any paths go through write or read, so the field order in write, read and
 * type must stay the same, because reordering any one would make the peer decode the wrong fields.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CORBAClashJobHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, CORBAClashJob that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// The bytes just written are loaded back into the Any together with the struct TypeCode,
		// so the Any ends up holding the encoded value tagged as CORBAClashJob.
		any.read_value (out.create_input_stream (), type ());
	}

	public static CORBAClashJob extract (Any any)
	{
		// An Any holding any other type is rejected with BAD_TYPECODE before any bytes are read,
		// even a struct with the same fields under another repository id.
		if ( !(any.type ().equal (type ())) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read (any.create_input_stream ());
	}

	public static TypeCode type ()
	{
		if (_tc == null)
		{
			// Member order must match read and write.
			StructMember[] _members = new StructMember[6];
			_members[0] = new StructMember("jobId", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_members[1] = new StructMember("status", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			// processPid is an IDL long, 32 bits signed, which matches the Java int that
			// write_long sends.
			_members[2] = new StructMember("processPid", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[3] = new StructMember("creationDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
			_members[4] = new StructMember("startDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
			_members[5] = new StructMember("endDate", com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "CORBAClashJob", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:idl_interfaces/CORBAClashJob:1.0";
	}

	public static CORBAClashJob read (InputStream input)
	{
		CORBAClashJob result = new CORBAClashJob ();
		result.jobId = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.status = com.lanvebex.catweb.base.util.NlsStringHelper.read(input);
		result.processPid = input.read_long();
		result.creationDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(input);
		result.startDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(input);
		result.endDate = com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, CORBAClashJob value)
	{
		// A null value throws NullPointerException at value.jobId before anything is written.
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.jobId);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(output, value.status);
		output.write_long(value.processPid);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(output, value.creationDate);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(output, value.startDate);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper.write(output, value.endDate);
	}
}
