/*
 * Maps TypeEff to and from its CORBA enum form. type() builds the enum TypeCode on first use and
 * caches it; read and write move the member value as a 32-bit long; insert and extract wrap those
 * calls for an Any.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public class TypeEffHelper {
	public static void insert(org.omg.CORBA.Any theAny, TypeEff theValue) {
		theAny.insert_Streamable(new TypeEffHolder(theValue));
	}

	/**
	 * Rejects any Any whose TypeCode is not equal to type() before decoding anything.
	 */
	public static TypeEff extract(org.omg.CORBA.Any theAny) {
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
			String[] _MemberNames = {"MODIF", "VALID"};
			_type = _orb().create_enum_tc(id(), "TypeEff", _MemberNames);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:VPM_Config/TypeEff:1.0";
	}

	/**
	 * An unknown number such as 5 becomes IT_ENUM_MAX instead of failing, while 1 gives VALID.
	 */
	public static TypeEff read(org.omg.CORBA.portable.InputStream InputStream) {
		return TypeEff.from_int(InputStream.read_long());
	}

	public static void write(org.omg.CORBA.portable.OutputStream OutputStream, TypeEff Value) {
		OutputStream.write_long(Value.value());
	}
}
