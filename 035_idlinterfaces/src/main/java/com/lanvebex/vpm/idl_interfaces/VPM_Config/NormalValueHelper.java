/*
 * Converts NormalValue to and from CORBA form. type builds the struct type code, write and read
 * stream the five fields, and insert and extract move a value into and out of an Any. write and
 * read must keep the same field order, matching the member order in the type code: dates, ranges,
 * strings, start milestone, end milestone. extract accepts only an Any whose type code equals the
 * one type builds.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class NormalValueHelper
{
	/**
	 * Cached type code, built on the first call to type and reused afterwards.
	 */
	private static TypeCode _type = null;
	public static void insert (org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue s)
	{
		// An Any takes a Streamable here, so the value goes in wrapped in a NormalValueHolder.
		any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueHolder(s));
	}
	public static com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue extract (org.omg.CORBA.Any any)
	{
		// Compares type codes structurally through equal. On a match the value is decoded by read
		// from the Any's own input stream; otherwise BAD_TYPECODE is thrown.
		if ( any.type().equal ( type() ) )
			return read (any.create_input_stream());
		else
			throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
	}
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null) {
			// Five members, one per NormalValue field, in the same order write sends them.
			StructMember [] _members = new StructMember[5];

			_members[0] = new StructMember
				 (
				"optionalDate",
				com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueSeqHelper.type(),
				(org.omg.CORBA.IDLType)null
				);
			_members[1] = new StructMember
				 (
				"optionalRange",
				com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueSeqHelper.type(),
				(org.omg.CORBA.IDLType)null
				);
			_members[2] = new StructMember
				 (
				"optionalSpec",
				com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.type(),
				(org.omg.CORBA.IDLType)null
				);
			_members[3] = new StructMember
				 (
				"StartMileStoneName",
				ORB.init().get_primitive_tc ( TCKind.tk_string ),
				(org.omg.CORBA.IDLType)null
				);
			_members[4] = new StructMember
				 (
				"EndMileStoneName",
				ORB.init().get_primitive_tc ( TCKind.tk_string ),
				(org.omg.CORBA.IDLType)null
				);
			// The struct is labelled with the repository id from id and the name NormalValue.
			_type = ORB.init().create_struct_tc(id(),"NormalValue",_members);
		};
		return _type;
	}
	public static com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue read (org.omg.CORBA.portable.InputStream in)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue result = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue();
		// Fields are read in exactly the order write emits them. Swapping two lines here without
		// changing write would misread the stream.
		result.optionalDate=com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueSeqHelper.read(in);
		result.optionalRange=com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueSeqHelper.read(in);
		result.optionalSpec=com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.read(in);
		result.StartMileStoneName=in.read_string();
		result.EndMileStoneName=in.read_string();
		return result;
	}
	public static ORB _orb()
	{
		// Returns the singleton ORB from the no-argument ORB.init.
		return ORB.init();
	}
	public static String id ()
	{
		return "IDL:VPM_Config/NormalValue:1.0";
	}
	public static void write (org.omg.CORBA.portable.OutputStream out, com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue s)
	{
		// Writes the three sequences through their helpers, then the two names as CORBA strings,
		// in the order read expects.
		com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValueSeqHelper.write(out,s.optionalDate);
		com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValueSeqHelper.write(out,s.optionalRange);
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.write(out,s.optionalSpec);
		out.write_string(s.StartMileStoneName);
		out.write_string(s.EndMileStoneName);
	}
}
