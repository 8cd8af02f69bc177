/*
 * Lets an expandedType travel through the CORBA Streamable interface, such as inside an Any. _read
 * and _write delegate to expandedTypeHelper, and _type reports the helper's cached enum typecode.
 * The public value field is what the helper fills on read and sends on write.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public final class expandedTypeHolder
    implements org.omg.CORBA.portable.Streamable
{
    public expandedType value;

    //-----------------------------------------------------------
    //| Constructors
    //-----------------------------------------------------------
    public expandedTypeHolder() {
    }

    public expandedTypeHolder(expandedType initialValue) {
        this.value = initialValue;
    } // expandedTypeHolder()

    //-----------------------------------------------------------
    //| Read/Write/Type
    //-----------------------------------------------------------
    public void _read(org.omg.CORBA.portable.InputStream InputStream) {
        value = expandedTypeHelper.read(InputStream);
    } // _read()

    public void _write(org.omg.CORBA.portable.OutputStream OutputStream) {
        expandedTypeHelper.write(OutputStream, value);
    } // _write()

    public org.omg.CORBA.TypeCode _type() {
        return expandedTypeHelper.type();
    } // _type()
}
