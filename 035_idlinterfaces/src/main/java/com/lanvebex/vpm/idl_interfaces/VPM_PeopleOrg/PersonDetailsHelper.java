/*
 * Maps PersonDetails to an IDL struct with no members, so its wire form is empty. write sends
 * nothing, and read creates a new empty object without reading. insert goes through a holder, and
 * extract checks the Any's TypeCode against type() first.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PersonDetailsHelper
{
	/**
	 * Built on the first call to type() and then reused.
	 */
	private static TypeCode _tc = null;

	public static void insert (Any any, PersonDetails that)
	{
		any.insert_Streamable (new PersonDetailsHolder (that));
	}

	public static PersonDetails extract (Any any)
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
			StructMember[] _members = new StructMember[0];
			// The empty member array gives a struct TypeCode made of only the repository id and
			// the name.
			_tc = ORB.init().create_struct_tc(id (), "PersonDetails", _members);
		}
		return _tc;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id ()
	{
		return "IDL:VPM_PeopleOrg/PersonDetails:1.0";
	}

	public static PersonDetails read (InputStream input)
	{
		// The stream is not read, so its position is the same before and after the call.
		PersonDetails result = new PersonDetails ();
		return result;
	}

	public static void write (OutputStream output, PersonDetails value)
	{
	}
}
