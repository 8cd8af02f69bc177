/*
 * Converts expandedType to and from CORBA form. write puts the integer code on a stream as an IDL
 * long, and read turns it back into a constant through from_int, so a code outside 0 to 2 comes
 * back as IT_ENUM_MAX. insert wraps a value in an expandedTypeHolder for an Any, and extract
 * checks the Any's typecode against type before reading.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public class expandedTypeHelper {
    //-----------------------------------------------------------
    //| Insert/Extract/Type
    //-----------------------------------------------------------
    public static void insert(org.omg.CORBA.Any theAny, expandedType theValue) {
        theAny.insert_Streamable(new expandedTypeHolder(theValue));
    } // insert()

    public static expandedType extract(org.omg.CORBA.Any theAny) {
        // A mismatch raises BAD_TYPECODE instead of reading the stream as the wrong type.
        if (!theAny.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE(
                      "Error inserting/extracting value from typecode.");
        } // if

        return read(theAny.create_input_stream());
    } // extract()

    private static org.omg.CORBA.TypeCode _type;
    /**
     * The typecode is built on first use and then cached in _type; the member names are listed in
     * code order, so a name's position matches its integer value.
     */
    public static org.omg.CORBA.TypeCode type() {
        // Create the typecode if it hasn't been yet
        if (_type == null) {
            String[] _MemberNames = {"EXPANDED",
                                     "NOTEXPANDED",
                                     "MODIFIED"};
            _type = _orb().create_enum_tc(id(), "expandedType", _MemberNames);
        } // if

        return _type;
    } // type()

    //-----------------------------------------------------------
    //| ORB
    //-----------------------------------------------------------
    public static org.omg.CORBA.ORB _orb() {
        // ORB.init with no arguments returns the singleton ORB, which is enough for creating
        // typecodes.
        return org.omg.CORBA.ORB.init();
    } // _orb()

    //-----------------------------------------------------------
    //| Repository identifier
    //-----------------------------------------------------------
    public static String id() {
        return "IDL:VPM_NlsProductTypes/expandedType:1.0";
    } // id()

    //-----------------------------------------------------------
    //| Read/Write
    //-----------------------------------------------------------
    public static expandedType read(org.omg.CORBA.portable.InputStream InputStream) {
        return expandedType.from_int(InputStream.read_long());
    } // read()

    public static void write(org.omg.CORBA.portable.OutputStream OutputStream, expandedType Value) {
        OutputStream.write_long(Value.value());
    } // write()
}
