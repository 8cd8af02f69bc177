/*
 * Marshals the Change struct: an id long, the operation and op strings, then six BaseObject
 * members, each handled by BaseObjectHelper. type() builds the struct TypeCode once, and read and
 * write follow its member order exactly. insert streams the value into the Any, and extract checks
 * the TypeCode before reading.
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

public class ChangeHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, Change that)
	{
		OutputStream out = any.create_output_stream ();
		write (out, that);
		// The bytes written on the previous line become the Any's value, tagged with Change's
		// TypeCode.
		any.read_value (out.create_input_stream (), type ());
	}

	public static Change extract (Any any)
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
			StructMember[] _members = new StructMember[9];
			_members[0] = new StructMember("id", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_members[1] = new StructMember("operation", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("op", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[3] = new StructMember("obj1", BaseObjectHelper.type(), null);
			_members[4] = new StructMember("obj2", BaseObjectHelper.type(), null);
			_members[5] = new StructMember("obj3", BaseObjectHelper.type(), null);
			_members[6] = new StructMember("cv", BaseObjectHelper.type(), null);
			_members[7] = new StructMember("optionalModification", BaseObjectHelper.type(), null);
			_members[8] = new StructMember("optionalAction", BaseObjectHelper.type(), null);
			_tc = ORB.init().create_struct_tc(id (), "Change", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:Change:1.0";
	}

	public static Change read (InputStream input)
	{
		Change result = new Change ();
		result.id = input.read_long();
		result.operation = input.read_string();
		result.op = input.read_string();
		// The six BaseObject members are read in the fixed order obj1, obj2, obj3, cv,
		// optionalModification, optionalAction. The optional ones are still read every time,
		// because the struct carries no presence flag.
		result.obj1 = BaseObjectHelper.read(input);
		result.obj2 = BaseObjectHelper.read(input);
		result.obj3 = BaseObjectHelper.read(input);
		result.cv = BaseObjectHelper.read(input);
		result.optionalModification = BaseObjectHelper.read(input);
		result.optionalAction = BaseObjectHelper.read(input);
		return result;
	}

	public static void write (OutputStream output, Change value)
	{
		// Write order mirrors read: id first, then the two strings, then the six BaseObjects.
		// Adding or moving a field here requires the same change in read and type().
		output.write_long(value.id);
		output.write_string(value.operation);
		output.write_string(value.op);
		BaseObjectHelper.write(output, value.obj1);
		BaseObjectHelper.write(output, value.obj2);
		BaseObjectHelper.write(output, value.obj3);
		BaseObjectHelper.write(output, value.cv);
		BaseObjectHelper.write(output, value.optionalModification);
		BaseObjectHelper.write(output, value.optionalAction);
	}
}
