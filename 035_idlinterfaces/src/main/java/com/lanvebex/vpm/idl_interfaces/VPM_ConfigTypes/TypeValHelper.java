/*
 * Sends TypeVal as a CORBA enum: write puts value() out as a long, and read maps that long back
 * through TypeVal.from_int, so any number other than 0 or 1 comes back as IT_ENUM_MAX rather than
 * failing.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public class TypeValHelper {
	public static void insert(org.omg.CORBA.Any theAny, TypeVal theValue) {
		// The Any takes a TypeValHolder, whose _write and _type delegate back to this class.
		theAny.insert_Streamable(new TypeValHolder(theValue));
	}

	public static TypeVal extract(org.omg.CORBA.Any theAny) {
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
			String[] _MemberNames = {"MODIFTAG", "NORMALVAL"};
			_type = _orb().create_enum_tc(id(), "TypeVal", _MemberNames);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:VPM_ConfigTypes/TypeVal:1.0";
	}

	public static TypeVal read(org.omg.CORBA.portable.InputStream InputStream) {
		return TypeVal.from_int(InputStream.read_long());
	}

	public static void write(org.omg.CORBA.portable.OutputStream OutputStream, TypeVal Value) {
		OutputStream.write_long(Value.value());
	}
}
