/*
 * Marshals the typedef exactly as an ORExpression: read and write pass straight to
 * ORExpressionHelper, so the alias adds nothing on the wire. Only type() differs, since it wraps
 * ORExpressionHelper.type() in an alias TypeCode with this id.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper of the IDL typedef ValidatedEffectivity, an ORExpression.
 */
public class ValidatedEffectivityHelper
{
	private static TypeCode _type;

	public static void insert(Any any, ORExpression value)
	{
		OutputStream out = any.create_output_stream();
		write(out, value);
		any.read_value(out.create_input_stream(), type());
	}

	public static ORExpression extract(Any any)
	{
		// The check uses equal() against the alias TypeCode built by type(), not against
		// ORExpressionHelper.type(), so the Any must carry this alias TypeCode, as insert() here
		// gives it.
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
			_type = ORB.init().create_alias_tc(id(), "ValidatedEffectivity", ORExpressionHelper.type());
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_ConfigTypes/ValidatedEffectivity:1.0";
	}

	public static ORExpression read(InputStream istream)
	{
		ORExpression value;
		value = ORExpressionHelper.read(istream);
		return value;
	}

	public static void write(OutputStream ostream, ORExpression value)
	{
		ORExpressionHelper.write(ostream, value);
	}
}
