/*
 * Converts Option to and from its CORBA enum form, a 32-bit long holding the member index. The
 * enum TypeCode is built on first use, and the Any insert and extract methods are built on read
 * and write.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public class OptionHelper {
	public static void insert(org.omg.CORBA.Any theAny, Option theValue) {
		theAny.insert_Streamable(new OptionHolder(theValue));
	}

	public static Option extract(org.omg.CORBA.Any theAny) {
		if (!theAny.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		}
		return read(theAny.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			// The order must match the int constants, since a CORBA enum is sent as its member index.
			String[] _MemberNames = {"SET", "UNSET"};
			_type = _orb().create_enum_tc(id(), "Option", _MemberNames);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:VPM_ConfigTypes/Option:1.0";
	}

	/**
	 * 0 gives SET, 1 gives UNSET, and any other number gives IT_ENUM_MAX.
	 */
	public static Option read(org.omg.CORBA.portable.InputStream InputStream) {
		return Option.from_int(InputStream.read_long());
	}

	/**
	 * Value must not be null, since its int is read directly.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream OutputStream, Option Value) {
		OutputStream.write_long(Value.value());
	}
}
