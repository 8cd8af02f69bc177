/*
 * Treats ConfigFilter as an alias of VPM_Config.FilterValue. read and write hand the value
 * straight to FilterValueHelper, so the bytes are the same as for a bare FilterValue; only the
 * TypeCode differs, being an alias with its own id.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper of the IDL typedef ConfigFilter, a configuration filter (VPM_Config.FilterValue).
 */
public class ConfigFilterHelper
{
	private static TypeCode _type;

	public static void insert(Any any, com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue value)
	{
		OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue extract(Any any)
	{
		// TypeCode.equal does not look through aliases, so an Any typed with FilterValue's own
		// TypeCode fails here with BAD_TYPECODE even though its bytes would read correctly.
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		// The alias TypeCode wraps FilterValueHelper.type() and is built only once.
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "ConfigFilter", com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValueHelper.type());
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:ConfigFilter:1.0";
	}

	public static com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue read(InputStream istream)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue value;
		value = com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValueHelper.read(istream);
		return value;
	}

	public static void write(OutputStream ostream, com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue value)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValueHelper.write(ostream, value);
	}
}
