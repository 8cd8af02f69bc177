/*
 * Marshals the GeneralPredicate struct: a type string and an Any for the first operand, the
 * Operator string, then a type string and an Any for the second operand. Because each operand is
 * an Any, a predicate can nest another GeneralPredicate or a GeneralFilter to any depth. read_any
 * and write_any carry each operand's TypeCode with it. insert stores a GeneralPredicateHolder in
 * the Any, and extract checks the TypeCode first.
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

public class GeneralPredicateHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, GeneralPredicate that)
	{
		any.insert_Streamable (new GeneralPredicateHolder (that));
	}

	public static GeneralPredicate extract (Any any)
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
			StructMember[] _members = new StructMember[5];
			_members[0] = new StructMember("FirstPredicateType", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("FirstPredicate", ORB.init().get_primitive_tc(TCKind.tk_any), null);
			_members[2] = new StructMember("Operator", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[3] = new StructMember("SecondPredicateType", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[4] = new StructMember("SecondPredicate", ORB.init().get_primitive_tc(TCKind.tk_any), null);
			_tc = ORB.init().create_struct_tc(id (), "GeneralPredicate", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:GeneralPredicate:1.0";
	}

	public static GeneralPredicate read (InputStream input)
	{
		GeneralPredicate result = new GeneralPredicate ();
		result.FirstPredicateType = input.read_string();
		// The first operand's Any is read whole, including any predicates nested inside it, before
		// Operator is read.
		result.FirstPredicate = input.read_any();
		result.Operator = input.read_string();
		result.SecondPredicateType = input.read_string();
		result.SecondPredicate = input.read_any();
		return result;
	}

	public static void write (OutputStream output, GeneralPredicate value)
	{
		// Strings and Anys alternate in the order of type(). Swapping Operator with a type string
		// would still stream, but it would read back into the wrong fields.
		output.write_string(value.FirstPredicateType);
		output.write_any(value.FirstPredicate);
		output.write_string(value.Operator);
		output.write_string(value.SecondPredicateType);
		output.write_any(value.SecondPredicate);
	}
}
